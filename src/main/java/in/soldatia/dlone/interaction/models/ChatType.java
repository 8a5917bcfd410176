/*
 * Names the four interaction types as display strings paired with integer codes 0 to 3, which the
 * sync worker uses to classify server messages.
 */
package in.soldatia.dlone.interaction.models;

public class ChatType {

    public static final String FOLLOW_UP = "Follow Up";
    public static final String MEETING = "Meeting";
    public static final String NOTES = "Notes";
    public static final String BOT = "Chat bot";

    public static  int FOLLOW_UP_TYPE = 0;
    public static  int MEETING_TYPE = 1;
    public static  int NOTES_TYPE = 2;
    public static  int BOT_TYPE = 3;
}
