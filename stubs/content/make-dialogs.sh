#!/usr/bin/env bash
# Makes the stand-in content of the payment, activation-code, code-list, user-centre, caution,
# confirm and delete-account dialogs (run from the project's root). Layouts are written by hand.
source "$(dirname "$0")/writers.sh"
D=$C/english/ui/dialog

# Payment (variants one and two share the atlas; the code asks for the pictures by path)
atlas $D/payment/static.txt 'cancel=80x80:#e53935:x' 'price=220x70:#fb8c00' \
  'buy:0=220x80:#43a047:buy' 'buy:1=220x80:#2e7d32:buy'
png $D/payment/frame_one.png 800x500 '#fff8e1'
png $D/payment/frame_one_promotion.png 800x600 '#ffecb3'
png $D/payment/frame_two.png 1000x560 '#fff8e1'
png $D/payment/frame_two_promotion.png 1000x660 '#ffecb3'
png $D/payment/english_product_default.png 200x200 '#42a5f5' lesson
for v in one two; do
  png $D/payment/img_total_$v.png 40x40 '#ffd54f' coins
  png $D/payment/img_current_use_$v.png 40x40 '#ffca28' use
  png $D/payment/img_max_use_$v.png 40x40 '#ffb300' max
done
png $D/payment/switch_1.png 80x40 '#9e9e9e' off
png $D/payment/switch_2.png 80x40 '#66bb6a' on
png $D/payment/promotion_title.png 300x60 '#ec407a' sale
png $D/payment/promotion_detail.png 120x50 '#ab47bc' detail
png $D/payment/content_newyear.png 400x80 '#f06292' newyear

# Caution
atlas $D/caution/static.txt 'frame=700x450:#fffde7' 'cancel=80x80:#e53935:x' \
  'xiaomi=500x300:#ff7043:xiaomi' 'oppo=500x300:#26a69a:oppo'

# Activation code
atlas $D/cdkey/static.txt 'frame=700x450:#fffde7' 'cancel=80x80:#e53935:x' \
  'cdkey_title=300x60:#5c6bc0:code' 'cdkey_content=500x100:#c5cae9:content' \
  'cdkey_content2=500x100:#d1c4e9:content2' 'cdkey_copy=120x50:#29b6f6:copy' 'confirm=160x60:#43a047:ok'
skel $D/cdkey/finish_dialog.skel animations=effect,idle color=#ffd700 size=400x300

# Code list
atlas $D/listcdkey/static.txt 'frame=700x500:#fffde7' 'cancel=80x80:#e53935:x' \
  'cdkey_frame=560x100:#e3f2fd' 'cdkey_title=200x40:#5c6bc0:code' \
  'cdkey_stats:0=100x50:#43a047:use' 'cdkey_stats:1=100x50:#9e9e9e:used'

# User centre
atlas $D/usercenter/static.txt 'frame=800x500:#fffde7' 'title=300x60:#5c6bc0:user' 'cancel=80x80:#e53935:x' \
  'login=160x160:#66bb6a:login' 'logout=160x160:#ef5350:logout' 'delete_account=160x60:#8d6e63:delete' \
  'coupon=160x60:#ffa726:codes' 'text_protocol=200x30:#bdbdbd' 'privacy=120x30:#78909c:privacy' \
  'terms=120x30:#78909c:terms'

# Confirm and delete account
atlas $D/confirm/static.txt 'frame=600x360:#fffde7' 'ok=160x60:#43a047:ok' 'cancel=160x60:#e53935:cancel'
atlas $D/deleteaccount/static.txt 'frame=600x360:#fffde7:delete?' 'ok=160x60:#43a047:delete' \
  'cancel=160x60:#e53935:cancel'
