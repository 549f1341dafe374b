/*
 * Stepper widget that holds a nullable value of any type between a decrease and an increase button
 * and shows the value as text. Both buttons repeat their action every 50 ms while held and also
 * dispatch single clicks. refreshValue redraws the text and enables the buttons only while a value
 * exists. A ValueFormatter set through setValueFormatter controls the text, and setCb stores the
 * listener for changes and steps.
 */
package com.prinevio.videoeditor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.callback2.DispatchClickListener2;
import app.media.TextBuilder;

import com.prinevio.videoeditor.R;

import editor.listeners.ViewClickListener;

public class PosAdjustView<V> extends FrameLayout {

    public static final int defaultLevel = 0;

    public LongClickImageView decreaseButton, increaseButton;
    public TextView valueText;


    @Nullable
    public V value;

    @Nullable
    public PosAdjustView.ValueFormatter<V> valueFormatter;

    public PosAdjustView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);

        LayoutInflater.from(getContext()).inflate(R.layout.dd, this);

        decreaseButton =findViewById(R.id.iv_btn_decrease);
        increaseButton=findViewById(R.id.iv_btn_increase);
        valueText=findViewById(R.id.tv_text);

        // While the button is held, the repeat listener fires every repeatInterval milliseconds.
        decreaseButton.repeatListener = new PosAdjustLongClickHandler(this);
        decreaseButton.repeatInterval = 50L;
        decreaseButton.setOnClickListener(new DispatchClickListener2(this,9));

        increaseButton.repeatListener = new PosAdjustLongClickAction(this);
        increaseButton.repeatInterval = 50L;
        increaseButton.setOnClickListener(new ViewClickListener(this,7));
    }

    public final void refreshValue() {
        // The formatter is used only when both it and the value are present; otherwise the value
        // is appended to an empty builder.
        if (valueFormatter != null && value != null) {
            valueText.setText(valueFormatter.formatValue(value));
        } else {
            valueText.setText(TextBuilder.newBuilder("").append(value).toString());
        }
        // With no value both buttons are disabled, since there is nothing to step.
        decreaseButton.setEnabled(value != null);
        increaseButton.setEnabled(value != null);
    }

    @Nullable
    public V getV() {
        return value;
    }

    public void setCb(ValueListener<V> listener) {
        this.changeListener = listener;
    }

    public ValueListener<V> changeListener;


    public interface ValueFormatter<V> {
        String formatValue(V value);
    }

    public interface ValueListener<V> {
        /**
         * Receives the new value first, then the old one.
         */
        void onValueChanged(V v,V o);

        void onValueStep(V v);
    }

    public void setValueFormatter(ValueFormatter<V> valueFormatter) {
        this.valueFormatter = valueFormatter;
        // Refreshes at once, so the text matches the new formatter.
        refreshValue();
    }



}
