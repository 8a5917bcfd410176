package in.soldatia.dlone.models;

/**
 * Same shape as ContactType; a class of its own because the dropdowns and broadcasts tell the two
 * apart by exact class.
 */
public class EmailType extends ContactType {
}
