/*
 * Declares Feedback as a type with no members.
 */
package `in`.soldatia.dlone.referral.models

class Feedback
