[
  {"id": 1, "relative_date": -14, "category": "Pre-Op", "title": "Questions to ask before surgery", "abstract": "Write down what you want to ask your doctor at the pre-op visit.", "contenturl": "http://www.community.example/articles/pre-op-questions"},
  {"id": 2, "relative_date": -3, "category": "To Do", "title": "Pack your hospital bag", "abstract": "Loose clothes, slippers, a long phone cable and a pillow for the ride home.", "contenturl": "http://www.community.example/articles/hospital-bag"},
  {"id": 3, "relative_date": 0, "category": "Surgery Day", "title": "The day of your surgery", "thumbnail_url": "{{base}}images/thumb_surgery.png", "contenturl": "http://www.community.example/articles/surgery-day"},
  {"id": 4, "relative_date": 7, "category": "Recovery", "title": "Your first week home", "abstract": "Rest, short walks and help with lifting.", "contenturl": "http://www.community.example/articles/first-week"},
  {"id": 5, "relative_date": 28, "category": "To Do", "title": "Book your post-op checkup", "thumbnail_url": "{{base}}images/thumb_checkup.png", "contenturl": "http://www.community.example/articles/post-op-checkup"},
  {"id": 6, "relative_date": 42, "category": "Recovery", "title": "Six weeks: back to normal activity", "abstract": "Ask your doctor before driving, lifting and exercise.", "contenturl": "http://www.community.example/articles/six-weeks"}
]
