package in.soldatia.dlone.referral.models;

/**
 * One entry of the referral service pickers: a title, the service id it stands for (blockId, the
 * serviceTypeId of a Services row) and whether it is ticked. AddReferralFeedback fills its spinner
 * (Adapter) with these and posts the blockIds of the ticked ones; ReferralDetailActivity lists the
 * chosen services with ListAdapter. Kotlin callers read the flag both as isSelected and as
 * selected; both names reach the same field.
 */
public class Serviceques {

    private String title;
    private long blockId;
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getBlockId() {
        return blockId;
    }

    public void setBlockId(long blockId) {
        this.blockId = blockId;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Same value as isSelected(); lets Kotlin code write q.selected.
     */
    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
