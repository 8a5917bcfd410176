package in.soldatia.dlone.survey.model;

/**
 * Element type of the parityGraphList field that Homevisit, GroupMetting and ReferralReport
 * declare but never fill or read (their parity charts use ParityDAO and HVMFCount), so it holds
 * nothing.
 */
public class ParityGraphDAO {
}
