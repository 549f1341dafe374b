package com.prinevio.videoeditor.config.questionnaire;

/** One questionnaire offered to users: where it opens and what it asks. */
public class QuestionnaireDetail {
    public String id;
    public String title;
    public String url;

    @Override
    public String toString() {
        return "QuestionnaireDetail{id=" + id + ", title=" + title + ", url=" + url + '}';
    }
}
