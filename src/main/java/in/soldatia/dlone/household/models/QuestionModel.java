package in.soldatia.dlone.household.models;

import java.io.Serializable;

/**
 * One question shown while adding a beneficiary and the answer picked for it. A beneficiary keeps
 * its list of these in one column through the Converters Gson pair, which reads the fields.
 */
public class QuestionModel implements Serializable {

    private String question;
    private String answer;

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
