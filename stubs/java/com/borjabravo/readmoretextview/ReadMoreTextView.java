// Stand-in for com.borjabravo.readmoretextview.ReadMoreTextView (ReadMoreTextView library), which
// Maven Central does not serve. Project-written: a TextView that shows a text longer than trimLength
// characters (XML attribute, values/attrs.xml; default 240) cut short with a "more" link; the link
// shows the whole text with a "less" link that cuts it again. trimCollapsedText and
// trimExpandedText (XML) rename the two links.
package com.borjabravo.readmoretextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.calbezo.thebigoffapp.R;

public class ReadMoreTextView extends TextView {

    // No initialisers on the fields setText writes: TextView's constructor calls setText before
    // this class's initialisers run, and they would wipe what it stored.
    private CharSequence fullText;
    private BufferType bufferType;
    private boolean ready;
    private boolean expanded;
    private int trimLength;
    private CharSequence moreText, lessText;

    public ReadMoreTextView(Context context) {
        this(context, null);
    }

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ReadMoreTextView);
        trimLength = a.getInt(R.styleable.ReadMoreTextView_trimLength, 240);
        moreText = a.getText(R.styleable.ReadMoreTextView_trimCollapsedText);
        lessText = a.getText(R.styleable.ReadMoreTextView_trimExpandedText);
        a.recycle();
        if (moreText == null) moreText = "more";
        if (lessText == null) lessText = "less";
        setMovementMethod(LinkMovementMethod.getInstance());
        ready = true;
        show();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        fullText = text == null ? "" : text;
        bufferType = type;
        if (ready) {
            show();
        } else {
            super.setText(text, type);
        }
    }

    private void show() {
        if (fullText.length() <= trimLength) {
            super.setText(fullText, bufferType);
            return;
        }
        SpannableStringBuilder shown = new SpannableStringBuilder(expanded ? fullText : fullText.subSequence(0, trimLength));
        shown.append(expanded ? " " : "… ");
        int start = shown.length();
        shown.append(expanded ? lessText : moreText);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                expanded = !expanded;
                show();
            }
        }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(shown, bufferType);
    }
}
