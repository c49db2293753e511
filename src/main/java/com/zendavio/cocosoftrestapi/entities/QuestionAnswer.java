/*
 * One answer to a numbered question for a reservation, with an optional comment and image URLs.
 * The answer is an int code, and the two constants give the codes for yes and no. Identity rests
 * on the question number alone.
 */
package com.zendavio.cocosoftrestapi.entities;

import java.util.ArrayList;

public class QuestionAnswer {

    /**
     * Codes that can be stored in answer; the constructor does not check that answer is one of
     * them.
     */
    public static final int ANSWER_YES = 10;

    public static final int ANSWER_NO = 12;

    private int questionNo;

    private int answer;

    private int reservationId;

    private String comment;

    private ArrayList<String> imageUrls;

    public QuestionAnswer(final int questionNo, final int answer, final int reservationId, final String comment) {
        this.questionNo = questionNo;
        this.answer = answer;
        this.reservationId = reservationId;
        this.comment = comment;
    }

    public ArrayList<String> getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(ArrayList<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getAnswer() {
        return answer;
    }

    public int getQuestionNo() {
        return questionNo;
    }

    public String getComment() {
        return comment;
    }

    public int getReservationId() {
        return reservationId;
    }

    @Override
    public int hashCode() {
        // Uses questionNo only, matching equals; questionNo 7 gives 31 * 1 + 7 = 38. In a set, two
        // answers to the same question collapse into one even when their reservation or answer
        // differs.
        final int prime = 31;
        int result = 1;
        result = prime * result + questionNo;
        return result;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        QuestionAnswer other = (QuestionAnswer) obj;
        return questionNo == other.questionNo;
    }

    @Override
    public String toString() {
        // Leaves out comment and imageUrls.
        return "QuestionAnswer [questionNo=" + questionNo + ", answer=" + answer + ", reservationId=" + reservationId
                + "]";
    }
}
