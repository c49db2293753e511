/*
 * A serializable, read-only definition of one question: its number and text, which answer digits
 * are allowed, when it is asked, and which answer digits and conditions lead to a hotline call, a
 * confirmation text or taking photos. The class only holds these rules and applies none of them.
 * equals and hashCode compare only the question number.
 */
package com.zendavio.cocosoftrestapi.entities;

import com.zendavio.cocosoftrestapi.enums.AllowedAnswerOption;
import com.zendavio.cocosoftrestapi.enums.AnswerCondition;
import com.zendavio.cocosoftrestapi.enums.QuestionAskTime;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionDefinition implements Serializable {

    private static final long serialVersionUID = 6324088073745161356L;

    /**
     * Sole identity key for equals and hashCode; it is separate from order, which may be null.
     */
    private int number;

    private AllowedAnswerOption allowedAnswerOption;

    /**
     * Each digit list below sits beside an AnswerCondition field with a similar name; this class
     * stores both and does not check them against each other.
     */
    private ArrayList<Integer> allowedAnswerDigits;

    private ArrayList<Integer> answerDigitsRecommendingHotlineCall;

    private ArrayList<Integer> answerDigitsShowingConfirmationText;

    private ArrayList<Integer> answerDigitsShowingTakePhotos;

    private QuestionAskTime whenToAsk;

    private AnswerCondition showConfirmationTextAnswerCondition;

    private AnswerCondition showTakePhotosAnswerCondition;

    private AnswerCondition hotlineCallCondition;

    /**
     * Not included in toString, and neither are answerDigitsShowingTakePhotos and
     * showTakePhotosAnswerCondition.
     */
    private String commentHint;

    private String questionText;

    private String confirmationText;

    /**
     * Boxed, so an absent value stays null; callers that sort by it must handle null.
     */
    private Integer order;

    public String getCommentHint() {
        return commentHint;
    }

    public ArrayList<Integer> getAnswerDigitsShowingTakePhotos() {
        return answerDigitsShowingTakePhotos;
    }

    public AnswerCondition getShowTakePhotosAnswerCondition() {
        return showTakePhotosAnswerCondition;
    }

    public int getNumber() {
        return number;
    }

    public AllowedAnswerOption getAllowedAnswerOption() {
        return allowedAnswerOption;
    }

    public ArrayList<Integer> getAllowedAnswerDigits() {
        return allowedAnswerDigits;
    }

    public ArrayList<Integer> getAnswerDigitsRecommendingHotlineCall() {
        return answerDigitsRecommendingHotlineCall;
    }

    public QuestionAskTime getWhenToAsk() {
        return whenToAsk;
    }

    public AnswerCondition getShowConfirmationTextAnswerCondition() {
        return showConfirmationTextAnswerCondition;
    }

    public AnswerCondition getHotlineCallCondition() {
        return hotlineCallCondition;
    }

    public String getQuestionText() {
        return questionText;
    }

    public String getConfirmationText() {
        return confirmationText;
    }

    public ArrayList<Integer> getAnswerDigitsShowingConfirmationText() {
        return answerDigitsShowingConfirmationText;
    }

    public Integer getOrder() {
        return order;
    }

    @Override
    public int hashCode() {
        // Uses number only, matching equals; number 4 gives 31 * 1 + 4 = 35.
        final int prime = 31;
        int result = 1;
        result = prime * result + number;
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
        QuestionDefinition other = (QuestionDefinition) obj;
        // Two definitions with the same number are equal even when their text or answer rules
        // differ, so a set keeps only one of them.
        return number == other.number;
    }

    @Override
    public String toString() {
        return "QuestionDefinition [number=" + number + ", allowedAnswerOption=" + allowedAnswerOption
                + ", allowedAnswerDigits=" + allowedAnswerDigits + ", answerDigitsRecommendingHotlineCall="
                + answerDigitsRecommendingHotlineCall + ", answerDigitsShowingConfirmationText="
                + answerDigitsShowingConfirmationText + ", whenToAsk=" + whenToAsk
                + ", showConfirmationTextAnswerCondition=" + showConfirmationTextAnswerCondition
                + ", hotlineCallCondition=" + hotlineCallCondition + ", questionText=" + questionText
                + ", confirmationText=" + confirmationText + ", order=" + order + "]";
    }

}
