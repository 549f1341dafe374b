/*
 * Holds a questionnaire's rate, its open window, an overall detail and per-item details. Jackson
 * reads both dates in yyyy-MM-dd HH:mm:ss form.
 */
package com.prinevio.videoeditor.config.questionnaire;

import com.fasterxml.jackson.annotation.JsonFormat;
import serialization.Exported;

import java.util.ArrayList;
import java.util.Date;

public class QuestionnaireConfig {
    public int rate;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    public Date startTime;
    @JsonFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    public Date endTime;
    public int wholeType;
    public QuestionnaireDetail wholeConfig;
    public ArrayList<QuestionnaireDetail> detailConfig;

    @Exported
    public boolean isOpen() {
        // The questionnaire is open when the current time lies within startTime..endTime,
        // inclusive at both ends. Both dates must be set, or getTime throws.
        long currTime = System.currentTimeMillis();
        return currTime >= startTime.getTime() && currTime <= endTime.getTime();
    }

    @Override
    public String toString() {
        return "QuestionnaireConfig{" +
                "rate=" + rate +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", wholeType=" + wholeType +
                ", wholeConfig=" + wholeConfig +
                ", detailConfig=" + detailConfig +
                '}';
    }
}
