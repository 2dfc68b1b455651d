#!/usr/bin/env bash
# Makes the stand-in content the app's start shows (run from the project's root).
# Writers: stubs/com/obmebex/stubs/{AtlasWriter,SkelWriter}.java (plain JDK), compiled into target/stub-tools.
source "$(dirname "$0")/writers.sh"

# Spine
skel $C/shared/spine/cloud.skel color=#e8f4ff size=300x160
skel $C/english/spine/cloud.skel color=#e8f4ff size=300x160
skel $C/english/spine/hint.skel animations=click,touch,drop color=#ff66cc size=80x80
skel $C/english/spine/flying_star.skel color=#ffd700 size=60x60

# Fonts
font $C/shared/font/century_gothic.ttf
font $C/shared/font/source_sans_pro_regular.ttf
font $C/shared/font/default.ttf

# Core
atlas $C/core/ui/base/locale.txt 'usercenter=80x80:#3f51b5:user'
silent_mp3 $C/core/effect/button_1.mp3
silent_mp3 $C/core/effect/click_1.mp3

# English UI
atlas $C/english/ui/base/static.txt 'base=16x16:#808080' 'back:0=80x80:#ffffff:back' 'back:1=80x80:#bdbdbd:back'
atlas $C/english/ui/lesson/static.txt \
  'frame=1100x640:#f5e6c8' 'board=600x120:#8d6e63' \
  'letter_a=120x100:#ffffff:A' 'letter_b=120x100:#ffffff:B' \
  'number_a=80x60:#ffeb3b:1' 'number_b=80x60:#ffeb3b:2' \
  'icon_lock=60x60:#424242:lock' 'icon_download=60x60:#1e88e5:get' \
  'panel=200x200:#fff3e0' \
  'groove:0=180x180:#e53935' 'groove:1=180x180:#fb8c00' 'groove:2=180x180:#fdd835' \
  'groove:3=180x180:#43a047' 'groove:4=180x180:#1e88e5' 'groove:5=180x180:#8e24aa' \
  'film=200x200:ring#5d4037' \
  'progress_container=160x24:#bdbdbd' 'progress_bar=150x16:#4caf50' \
  'star:0=40x40:#9e9e9e' 'star:1=40x40:#ffc107' \
  'button_left:0=100x100:#00c853:<' 'button_left:1=100x100:#9e9e9e:<' \
  'button_right:0=100x100:#00c853:>' 'button_right:1=100x100:#9e9e9e:>' \
  'wordlist=100x100:#ff7043:words' 'icon_slot=200x200:#eeeeee'
atlas $C/english/ui/lesson/a.txt \
  'icon_a=180x180:#ef5350:a1' 'icon_b=180x180:#ffa726:a2' 'icon_c=180x180:#ffee58:a3' \
  'icon_d=180x180:#66bb6a:a4' 'icon_e=180x180:#42a5f5:a5' 'icon_f=180x180:#ab47bc:a6'
atlas $C/english/ui/lesson/b.txt \
  'icon_a=180x180:#c62828:b1' 'icon_b=180x180:#ef6c00:b2' 'icon_c=180x180:#f9a825:b3' \
  'icon_d=180x180:#2e7d32:b4' 'icon_e=180x180:#1565c0:b5' 'icon_f=180x180:#6a1b9a:b6'
silent_mp3 $C/english/ui/lesson/enter_1.mp3
silent_mp3 $C/english/voice/en/a.mp3
silent_mp3 $C/english/voice/en/b.mp3
# english/ui/lesson/layout.json, english/lesson/*.json and packs/*.list are written by hand.
