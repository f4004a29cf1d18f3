package com.prisario.videoeditor.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.media.moviestudio.R;

/**
 * A vertical A-Z index. Touching a letter reports it to the listener and shows it large in the
 * attached TextView until the finger lifts; the current letter is drawn in the accent colour.
 */
public class AZSideBar extends View {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String letters = LETTERS;
    private char currentLetter = ' ';
    private char touchedLetter;
    private TextView textView;
    private OnTouchingLetterChangedListener listener;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(char letter);
    }

    public AZSideBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getResources().getDimension(R.dimen.sp_10));
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentLetter(char letter) {
        currentLetter = letter;
        invalidate();
    }

    /**
     * With reverse set the letters run Z-A, to match a descending list.
     */
    public void setIndexText(boolean reverse) {
        letters = reverse ? new StringBuilder(LETTERS).reverse().toString() : LETTERS;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / letters.length();
        for (int i = 0; i < letters.length(); i++) {
            char letter = letters.charAt(i);
            paint.setColor(letter == currentLetter ? ContextCompat.getColor(getContext(), R.color.colorAccent) : 0xff999999);
            canvas.drawText(String.valueOf(letter), getWidth() / 2f, cell * i + (cell - paint.ascent() - paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int index = (int) (event.getY() / getHeight() * letters.length());
        char letter = letters.charAt(Math.max(0, Math.min(letters.length() - 1, index)));
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedLetter = 0;
                if (textView != null) {
                    textView.setVisibility(GONE);
                }
                break;
            default:
                if (letter != touchedLetter) {
                    touchedLetter = letter;
                    setCurrentLetter(letter);
                    if (listener != null) {
                        listener.onTouchingLetterChanged(letter);
                    }
                    if (textView != null) {
                        textView.setText(String.valueOf(letter));
                        textView.setVisibility(VISIBLE);
                    }
                }
        }
        return true;
    }
}
