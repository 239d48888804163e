[
  {"id": 1, "sortorder": 1, "type": "banner", "location": "home", "message": "Join the community", "image_url": "{{base}}images/banner_community.png", "image_urlhd": "{{base}}images/banner_community.png", "iphoneimage_url": "{{base}}images/banner_community.png", "iphoneimage_urlhd": "{{base}}images/banner_community.png", "link_url": "http://www.community.example/vb2/"},
  {"id": 2, "sortorder": 2, "type": "banner", "location": "home", "message": "Recovery videos", "image_url": "{{base}}images/banner_videos.png", "image_urlhd": "{{base}}images/banner_videos.png", "iphoneimage_url": "{{base}}images/banner_videos.png", "iphoneimage_urlhd": "{{base}}images/banner_videos.png", "link_url": "http://www.community.example/vb2/vbtube.php"}
]
