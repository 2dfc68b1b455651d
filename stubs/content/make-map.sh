#!/usr/bin/env bash
# Makes the stand-in content of the lesson map, its intro, the finish dialog and the first stage
# game (animal.find.post). Run from the project's root; the writers are those of writers.sh.
source "$(dirname "$0")/writers.sh"

# Lesson map
M=$C/english/ui/map/outdoor
ways=()
for icon in animal:#ef6c00 food:#d81b60 plant:#43a047 tool:#6d4c41 letter:#1e88e5 sentence:#8e24aa math:#00897b object:#fdd835 puzzle:#5e35b1; do
  name=${icon%%:*}; colour=${icon#*:}
  ways+=("way_$name=70x70:$colour:$name" "way_${name}_hot=70x70:#ffffff:$name")
done
atlas $M/static.txt 'way=60x60:ring#37474f' "${ways[@]}" 'way_gray=70x70:#9e9e9e' 'way_gray_hot=70x70:#e0e0e0' \
  'light:0=90x90:#fff59d' 'light:1=90x90:#fff176' 'intro=300x300:#ffffff' \
  'question=80x80:#b0bec5:?' 'box=80x80:#8d6e63:box'
png $M/family_game_button.png 120x120 '#26a69a' family
png $M/family_game_button_lock.png 120x120 '#616161' lock
for item in apple:#e53935 ball:#1e88e5 cat:#fb8c00 dog:#795548 egg:#fff9c4 fish:#4fc3f7; do
  png $M/${item%%:*}.png 80x80 "${item#*:}" "${item%%:*}"
done
skel $M/start.skel color=#a5d6a7 size=200x100
skel $M/box_animation.skel slots=item animations=open events=finish color=#8d6e63 size=80x80
silent_mp3 $M/enter_1.mp3
silent_mp3 $M/open_3.mp3
silent_mp3 $M/voice/i_a.mp3

# Intro: UiMapStartWorld puts the skeleton's root at (0, -200); a box centred there covers the screen
S=$C/english/ui/map/start
skel $S/introduction.skel events=start,today,mommy,baby,ok,end color=#ffccbc size=2400x2000
for n in intro_welcome intro_today intro_mommy intro_baby intro_ok bg_music; do silent_mp3 $S/$n.mp3; done

# Finish dialog
F=$C/english/ui/dialog/finish
atlas $F/static.txt 'board=600x400:#fff8e1' 'finish=300x80:#ff7043:finish' \
  'button_map:0=120x80:#42a5f5:map' 'button_map:1=120x80:#90caf9:map' \
  'button_again:0=120x80:#66bb6a:again' 'button_again:1=120x80:#a5d6a7:again' \
  'button_next:0=120x80:#ffa726:next' 'button_next:1=120x80:#ffcc80:next'
skel $F/star.skel color=#ffd54f size=80x80
skel $F/yangyang.skel color=#f48fb1 size=150x200
skel $F/ribbon.skel color=#ef5350 size=600x100
silent_mp3 $F/button_2.mp3
silent_mp3 $F/star_5.mp3
silent_ogg $F/instruction/yay.ogg

# First stage game: animal.find.post (letters a, b, c)
P=$C/english/animal/find/post
atlas $P/static.txt 'mailbox=200x160:#c62828' 'slot=120x20:#212121' 'door:0=160x100:#ef9a9a' 'door:1=160x100:#ffeb3b'
for l in a b c; do
  png $P/$l.png 100x100 '#ffffff' "$l"
  png $P/icon_$l.png 60x60 '#1565c0' "$l"
  silent_mp3 $P/voice/$l.mp3
  silent_mp3 $C/english/voice/en/$l.mp3
done
skel $P/hand.skel slots=letter_icon animations=idle,drag events=wave color=#ffe0b2 size=120x120
for s in wave_1 click_3 drop_3 throw_1; do silent_mp3 $P/$s.mp3; done
for v in i_a v_a_1; do silent_mp3 $P/voice/$v.mp3; done
