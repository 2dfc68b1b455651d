#!/usr/bin/env bash
# Makes the stand-in content of the lesson screen's letters, the letter board, the word cards and
# the parental gate. Run from the project's root. Layouts and item tables are written by hand.
source "$(dirname "$0")/writers.sh"
letters=(a b c d e f g h i j k l m n o p q r s t u v w x y z)

# Lesson screen: title and number of every letter
titles=(); cards=()
for i in "${!letters[@]}"; do
  l=${letters[$i]}
  titles+=("letter_$l=120x100:#ffffff:${l^^}" "number_$l=80x60:#ffeb3b:$((i + 1))")
  cards+=("card_$l=120x120:#4fc3f7:$l")
done
atlas $C/english/ui/lesson/letters.txt "${titles[@]}"

# Dialogs' shared art, letter board
atlas $C/core/ui/dialog/static.txt 'back:0=100x100:#e53935:back' 'back:1=100x100:#b71c1c:back'
atlas $C/english/ui/dialog/letterboard/static.txt "${cards[@]}"

# Word cards: frame, day titles, the words of letters a and b (pictures and voices)
W=$C/english/ui/dialog/wordcard
days=(); for d in 1 2 3 4 5 6; do days+=("day$d=200x50:#ffb74d:day $d"); done
atlas $W/static.txt 'scene=800x660:#fff8e1' 'cancel=80x80:#e53935:x' 'pictureboard=150x150:#ffffff' \
  'dividingline=600x6:#8d6e63' "${days[@]}"
png $W/lettera.png 120x120 '#ef5350' A
png $W/letterb.png 120x120 '#42a5f5' B
for word in apple ant axe ball bee bus; do
  png $W/$word.png 100x100 '#aed581' $word
  silent_mp3 $W/$word.mp3
done

# Parental gate
atlas $C/english/ui/dialog/parental/static.txt 'question=600x120:#ffffff' 'answer=160x120:#ffe082'
