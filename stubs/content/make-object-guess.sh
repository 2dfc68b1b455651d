#!/usr/bin/env bash
# Makes the stand-in content of the stage games object.guess.flashlight, object.guess.peek and
# object.guess.web (lesson a2). Run from the project's root; the writers are those of writers.sh.
# Layouts and item tables are written by hand.
source "$(dirname "$0")/writers.sh"
ITEMS="apple ant axe cat dog"
# choices <dir> <prefix>: one picture per item; pictures <dir> <names>: <name>.txt, region picture
choices() { for n in $ITEMS; do png $1/$2$n.png 100x100 '#ffcc80' $n; done; }
pictures() { local d=$1; shift; for n in "$@"; do atlas $d/$n.txt "picture=200x200:#81d4fa:$n"; done; }

# Flashlight: the flashlight off (a) and on (b), the light, the blackboard frame, the boards, the check
F=$C/english/object/guess/flashlight
atlas $F/static.txt 'flashlight_a=120x60:#607d8b' 'flashlight_b=120x60:#ffeb3b' 'light=300x300:#fff59d80' \
  'blackboard=400x300:ring#37474f' 'board=160x140:#8d6e63' 'check=100x100:ring#43a047'
choices $F select_
pictures $F apple ant
for s in ding_1 disappear_1 appear_4 apple ant voice/i_a_1 voice/i_a_2; do silent_mp3 $F/$s.mp3; done

# Peek: the cover the picture peeks over, the check
P=$C/english/object/guess/peek
atlas $P/static.txt 'cover=600x260:#6d4c41' 'check=100x100:ring#43a047'
choices $P choice_
pictures $P apple ant
for s in click_3 appear_4 correct_2 voice/i_a; do silent_mp3 $P/$s.mp3; done

# Web: the webs (one per round, the blank one, the frame), the check, the spider and the star
W=$C/english/object/guess/web
atlas $W/static.txt 'web=300x300:ring#9e9e9e' 'web_blank=300x300:ring#e0e0e0' 'web_frame=340x340:ring#5d4037' \
  'check=100x100:ring#43a047'
skel $W/spider.skel animations=animation events=jump,move,spin,change color=#212121 size=80x80
skel $W/star.skel animations=shine skins=silver_star color=#ffd700 size=80x80
choices $W choice_
pictures $W apple ant axe
for s in click_3 correct_2 ding_1 appear_4 jump_3 move_5 spin apple ant axe voice/i_a; do silent_mp3 $W/$s.mp3; done

for n in $ITEMS; do word $n; done
