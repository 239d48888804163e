[
  {"id": 11, "relative_date": -7, "title": "One week to go", "message": "Confirm your pre-op appointment."},
  {"id": 12, "relative_date": 3, "title": "Three days after surgery", "message": "Keep taking short walks."},
  {"id": 13, "relative_date": 30, "title": "One month after surgery", "message": "Time to book your checkup."},
  {"id": 14, "relative_date": 60, "title": "Two months after surgery", "message": "Ask your doctor about exercise."}
]
