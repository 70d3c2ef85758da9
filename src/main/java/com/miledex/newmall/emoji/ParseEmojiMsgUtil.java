/*
 * Converts between [name] text tokens and emoji pictures in editable text. getFaceSpan looks a
 * token up in FACES and returns the token text covered by an ImageSpan. That span's drawable
 * paints the paired emoji character, and its source is the token. convertToMsg walks the
 * ImageSpans back out and puts each span's source text in its place, so the round trip relies on
 * the source being the exact token.
 */
package com.miledex.newmall.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

/**
 * 表情与文字的转换：输入框中表情是盖在 [名称] 文字上的图片，发送时还原为 [名称]
 */
public class ParseEmojiMsgUtil {
    /**
     * 表情名称与对应的表情字符
     */
    static final String[][] FACES = {
            {"[微笑]", "\uD83D\uDE42"}, {"[大笑]", "\uD83D\uDE00"}, {"[偷笑]", "\uD83D\uDE0A"}, {"[眨眼]", "\uD83D\uDE09"},
            {"[爱心]", "\uD83D\uDE0D"}, {"[亲亲]", "\uD83D\uDE18"}, {"[调皮]", "\uD83D\uDE1C"}, {"[酷]", "\uD83D\uDE0E"},
            {"[流泪]", "\uD83D\uDE22"}, {"[大哭]", "\uD83D\uDE2D"}, {"[发怒]", "\uD83D\uDE20"}, {"[惊讶]", "\uD83D\uDE32"},
            {"[尴尬]", "\uD83D\uDE05"}, {"[思考]", "\uD83E\uDD14"}, {"[睡觉]", "\uD83D\uDE34"}, {"[赞]", "\uD83D\uDC4D"},
            {"[鼓掌]", "\uD83D\uDC4F"}, {"[握手]", "\uD83E\uDD1D"}, {"[玫瑰]", "\uD83C\uDF39"}, {"[心]", "\u2764\uFE0F"}};

    /**
     * 把输入框中的表情图片还原为 [名称] 文字
     */
    public static String convertToMsg(CharSequence text, Context context) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        ImageSpan[] spans = builder.getSpans(0, builder.length(), ImageSpan.class);
        // The span start and end are read inside the loop, after earlier replacements, so they
        // stay current. A span without a source is only removed, and the text it covered stays.
        for (ImageSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            if (span.getSource() != null) {
                builder.replace(start, end, span.getSource());
            }
        }
        return builder.toString();
    }

    /**
     * 表情 [名称] 对应的带图片文字，名称不存在时返回 null
     */
    static SpannableString getFaceSpan(Context context, String name) {
        // Matching is exact and includes the brackets, so a bare name without brackets finds
        // nothing.
        for (String[] face : FACES) {
            if (face[0].equals(name)) {
                // Converts 20 sp to pixels; at scaledDensity 2.0 the drawable is 40 by 40 px.
                float size = 20 * context.getResources().getDisplayMetrics().scaledDensity;
                SpannableString span = new SpannableString(name);
                // For "[微笑]" the result is that four-character text with one span over indices 0
                // to 4. The token stays in the underlying text while the picture is drawn, and
                // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
                span.setSpan(new ImageSpan(new FaceDrawable(face[1], size), name), 0, name.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return span;
            }
        }
        return null;
    }

    /**
     * 绘制一个表情字符
     */
    static class FaceDrawable extends Drawable {
        private final String emoji;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        FaceDrawable(String emoji, float size) {
            this.emoji = emoji;
            paint.setTextSize(size);
            // These bounds fix the size the ImageSpan reserves in the line.
            setBounds(0, 0, (int) size, (int) size);
        }

        @Override
        public void draw(Canvas canvas) {
            // Placing the baseline at bottom minus descent keeps descenders inside the bounds.
            canvas.drawText(emoji, getBounds().left, getBounds().bottom - paint.descent(), paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
