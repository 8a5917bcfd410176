/*
 * Backs an expandable navigation menu in which each Group in groupList is a header row and the
 * Modules in its listOfModules are that header's child rows. Header rows show the group name, an
 * icon picked by setMenuIcon, and an up or down arrow that follows the expanded state. Child rows
 * show a label from setChildName. When tapped, a child row compares the module name against a
 * fixed list of names and starts the matching screen, usually passing the Modules object under the
 * "modulePermission" extra. The six household module names share one screen and differ only in
 * four mandatory-field flags written to the shared SessionManager, which both setChildName and the
 * tap handler write.
 */
package `in`.soldatia.dlone.adapter

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import `in`.soldatia.dlone.R
import `in`.soldatia.dlone.activity.MediclaimActivity
import `in`.soldatia.dlone.activity.WebFormActivity
import `in`.soldatia.dlone.activity.WorkforceListing
import `in`.soldatia.dlone.beats_plan_visit.activity.BeatPlanActivity
import `in`.soldatia.dlone.beats_plan_visit.activity.BeatVisitActivity
import `in`.soldatia.dlone.cdo_collection.activity.DirectPayActivity
import `in`.soldatia.dlone.cdo_collection.activity.DleSearchActivity
import `in`.soldatia.dlone.community.activity.CommunityCountActivity
import `in`.soldatia.dlone.community.activity.CommunityListActivity
import `in`.soldatia.dlone.controller.Constants
import `in`.soldatia.dlone.controller.SessionManager
import `in`.soldatia.dlone.embedded_apps.activity.AppListActivity
import `in`.soldatia.dlone.event_handling.activity.EventHandlerActivity
import `in`.soldatia.dlone.grouping.activity.DleGroupsActivity
import `in`.soldatia.dlone.household.activity.HouseHoldListActivity
import `in`.soldatia.dlone.hr_policies.HRPoliciesActivity
import `in`.soldatia.dlone.hr_policies.activity.HrDocumentsActivity
import `in`.soldatia.dlone.interaction.activity.ChatListActivity
import `in`.soldatia.dlone.leave_management.activity.HolidayActivity
import `in`.soldatia.dlone.leave_management.activity.LeaveDetailsActivity
import `in`.soldatia.dlone.leave_management.activity.Leave_Approvel
import `in`.soldatia.dlone.leave_management.activity.Leave_Dashboard
import `in`.soldatia.dlone.models.Group
import `in`.soldatia.dlone.models.Modules
import `in`.soldatia.dlone.referral.activity.ReferralListActivity
import `in`.soldatia.dlone.reports.activity.Couple
import `in`.soldatia.dlone.reports.activity.GroupMetting
import `in`.soldatia.dlone.reports.activity.Homevisit
import `in`.soldatia.dlone.reports.activity.ReferralReport
import `in`.soldatia.dlone.sales_module.activities.CollectionSearch
import `in`.soldatia.dlone.sales_module.activities.SalesHomeActivity
import `in`.soldatia.dlone.sales_order.activity.ProductListActivity
import `in`.soldatia.dlone.spotsale.activity.Spotsale_Activity
import `in`.soldatia.dlone.survey.activity.ConsumerMappingActivity
import `in`.soldatia.dlone.survey.activity.JobAidsActivity
import `in`.soldatia.dlone.survey.activity.ProjectListActivity
import `in`.soldatia.dlone.sync.SyncActivity
import `in`.soldatia.dlone.tailor_sales.activity.TailorOrder
import `in`.soldatia.dlone.team_reporting.activity.ReportingTeamActivity
import `in`.soldatia.dlone.training.activity.TrainingListActivity
import `in`.soldatia.dlone.training_attendance.activity.TrainingListForAttendanceActivity
import java.io.Serializable

/**
 * groupList is read by position on every call and is never changed here. Positions handed in by
 * the list view must therefore lie within groupList and within each group's listOfModules. The
 * context passed in is the one used to start every screen the menu opens.
 */
class GroupMenuAdapter(val groupList:Array<Group>,val context: Context):BaseExpandableListAdapter() {
    /**
     * One SessionManager built from the constructor's context. Its four Beneficiary mandatory
     * flags are the only state outside the row views that this adapter writes.
     */
    val sessionManager=SessionManager(context)
    /**
     * Indexes the array directly, so a position beyond groupList throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getGroup(groupPosition: Int): Group {
        return groupList[groupPosition]
    }

    /**
     * Reuses convertView when the list offers a recycled row; otherwise it inflates
     * single_row_navigation without attaching it, since the list adds the row itself. Text, icon
     * and arrow are all set on every call, because a recycled row still shows the previous group's
     * values.
     */
    override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup?): View {
        var view=convertView
        if(view==null)
        {
            var layoutInflater= LayoutInflater.from(parent?.context)
            view = layoutInflater.inflate(R.layout.single_row_navigation, parent,false)
        }
        var textView= view!!.findViewById(R.id.module_name) as TextView
        textView.text=groupList[groupPosition].name
        var arrow=view.findViewById(R.id.arrow) as ImageView
        var navIcon=view.findViewById(R.id.nav_icon) as ImageView
        // A group whose name is null fails here with a NullPointerException. This happens after
        // the label above has already been given that null name.
        val name = groupList[groupPosition].name!!
        setMenuIcon(name, navIcon)
        // Both branches set the arrow, so a recycled row never keeps the arrow of the group it
        // showed before. An expanded group shows the up arrow and a collapsed one the down arrow.
        if(isExpanded)
        {
            arrow.setImageResource(R.drawable.ic_up_arrow)
        }else{
            arrow.setImageResource(R.drawable.down_arrow)
        }
        return view
    }

    /**
     * Matches the group name exactly and with case, so "sales" in lower case gets the default icon
     * rather than the sales one. "Sales" and "DLE Sales" share one icon, and any name not listed
     * falls to the default icon.
     */
    private fun setMenuIcon(name: String, navIcon: ImageView) {
        when (name) {
            "Human Resource" -> {
                navIcon.setImageResource(R.drawable.ic_nav_workforce)
            }
            "Beat" -> {
                navIcon.setImageResource(R.drawable.ic_nav_beat_plan)
            }
            "Chat" -> {
                navIcon.setImageResource(R.drawable.ic_nav_interaction)
            }
            "System" -> {
                navIcon.setImageResource(R.drawable.ic_nav_embeded)
            }
            "Sales" -> {
                navIcon.setImageResource(R.drawable.ic_nav_sales)
            }
            "Training" -> {
                navIcon.setImageResource(R.drawable.ic_nav_community)
            }
            "Collection" -> {
                navIcon.setImageResource(R.drawable.ic_nav_collection)
            }
            "Activity" -> {
                navIcon.setImageResource(R.drawable.ic_nav_survey)
            }
            "Aditya Birla" -> {
                navIcon.setImageResource(R.drawable.ic_nav_aditya)
            }
            "DLE Sales" -> {
                navIcon.setImageResource(R.drawable.ic_nav_sales)
            }
            "Soldatia Sales" -> {
                navIcon.setImageResource(R.drawable.outline_store_24)
            }
            else -> navIcon.setImageResource(R.drawable.outline_support_agent_24)
        }
    }

    /**
     * A group whose listOfModules is null throws here instead of reporting zero children. An empty
     * list gives a header that expands to no rows.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        return groupList[groupPosition].listOfModules!!.size
    }

    /**
     * A null list or a null element fails at the non-null assertion. A child position past the
     * list's end throws from get.
     */
    override fun getChild(groupPosition: Int, childPosition: Int): Modules {
        return groupList[groupPosition].listOfModules?.get(childPosition)!!
    }

    /**
     * Returns the id stored on the Group itself, not the position.
     */
    override fun getGroupId(groupPosition: Int): Long {
        return groupList[groupPosition].id
    }

    /**
     * Looks up the module before the row is recycled or inflated. The cast to Modules throws if
     * the list holds null at this position. The label and the click listener are both set on every
     * bind. setOnClickListener replaces whatever listener a recycled row carried, so a tap always
     * acts on the module now shown at this position.
     */
    override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup?): View {
        var modules=groupList[groupPosition].listOfModules?.get(childPosition) as Modules
        var view=convertView
        if(view==null)
        {
            var layoutInflater= LayoutInflater.from(parent?.context)
            view = layoutInflater.inflate(R.layout.single_row_child_module, parent,false)
        }
        var textView=view!!.findViewById<TextView>(R.id.module_child_name)
        // Besides setting the label, this call writes the household flags whenever a household row
        // is bound, not only when it is tapped.
        setChildName(textView, groupList[groupPosition].listOfModules?.get(childPosition)?.name)
        // The lambda captures modules from this bind. A row that is later rebound gets a new
        // listener holding its new module.
        textView.setOnClickListener {
            var intent:Intent
            // Branches are tried in order and the first match wins. Every test is a whole-string
            // equals, so "Order" does not catch "Soldatia Order" or "Order Requisition", and
            // "Referral" is distinct from "Referrals". Matching ignores case except for
            // "Interaction" and "Job Aids", which must match exactly. A name that matches no
            // branch does nothing on tap.
            when {
                modules.name.equals("Workforce", true) -> {

                    intent= Intent(parent?.context, WorkforceListing::class.java)
                    // Putting the module under "modulePermission" needs Modules to implement
                    // Serializable. Otherwise the cast throws ClassCastException at tap time.
                    // Every branch that passes the module uses this same key.
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                // Opens its screen without a "modulePermission" extra, so that screen receives no
                // module from this menu.
                modules.name.equals("Survey", true) -> {
                    intent= Intent(context, ProjectListActivity::class.java)
                    context.startActivity(intent)
                }
                modules.name.equals("DLE Group", true) -> {
                    intent= Intent(context, DleGroupsActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Interaction") -> {
                    intent= Intent(context, ChatListActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                // All six household names enter this one branch; the inner chain below then picks
                // the flag values for the exact variant.
                modules.name.equals("House Hold", true) || modules.name.equals("house hold dob", true) || modules.name.equals("house hold dob&dom", true) || modules.name.equals("Household Profile Pic", true) || modules.name.equals("Household Id-Proof", true) || modules.name.equals("Household Id&Profile", true) -> {
                    // Each variant writes all four flags, so nothing carries over from an earlier
                    // household row. For example, "house hold dob&dom" sets DOB and DOM true and
                    // profile picture and ID proof false, while "Household Id&Profile" sets
                    // profile picture and ID proof true and DOB and DOM false.
                    if (modules.name.equals("House Hold", true)){
                        sessionManager.BeneficiaryDobMandatory = false
                        sessionManager.BeneficiaryDOMMandatory = false
                        sessionManager.BeneficiaryProfilePicMandatory = false
                        sessionManager.BeneficiaryIdProofMandatory = false
                    }
                    else if (modules.name.equals("house hold dob", true)){
                        sessionManager.BeneficiaryDobMandatory = true
                        sessionManager.BeneficiaryDOMMandatory = false
                        sessionManager.BeneficiaryProfilePicMandatory = false
                        sessionManager.BeneficiaryIdProofMandatory = false
                    }
                    else if (modules.name.equals("house hold dob&dom", true)){
                        sessionManager.BeneficiaryDobMandatory = true
                        sessionManager.BeneficiaryDOMMandatory = true
                        sessionManager.BeneficiaryProfilePicMandatory = false
                        sessionManager.BeneficiaryIdProofMandatory = false
                    }
                    else if (modules.name.equals("Household Profile Pic", true)){
                        sessionManager.BeneficiaryDobMandatory = false
                        sessionManager.BeneficiaryDOMMandatory = false
                        sessionManager.BeneficiaryProfilePicMandatory = true
                        sessionManager.BeneficiaryIdProofMandatory = false
                    }
                    else if (modules.name.equals("Household Id-Proof", true)){
                        sessionManager.BeneficiaryDobMandatory = false
                        sessionManager.BeneficiaryDOMMandatory = false
                        sessionManager.BeneficiaryProfilePicMandatory = false
                        sessionManager.BeneficiaryIdProofMandatory = true
                    }
                    else if (modules.name.equals("Household Id&Profile", true)){
                        sessionManager.BeneficiaryDobMandatory = false
                        sessionManager.BeneficiaryDOMMandatory = false
                        sessionManager.BeneficiaryProfilePicMandatory = true
                        sessionManager.BeneficiaryIdProofMandatory = true
                    }

                    // Binding writes the flags of whichever household row was bound last. Writing
                    // them again above makes them match the tapped variant before this screen
                    // starts. All six variants open this same screen with the same extra, so the
                    // flags are the only thing that tells them apart.
                    intent= Intent(context, HouseHoldListActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Embedded Apps", true) -> {
                    intent= Intent(context, AppListActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Remote Support", true) -> {
                    // An implicit view intent with a market scheme, resolved by any installed app
                    // that handles it. FLAG_ACTIVITY_NEW_TASK lets the start succeed even when
                    // context is not an Activity. No module is passed.
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.data = Uri.parse("market://details?id=com.anydesk.anydeskandroid")
                    // Without a store app nothing handles market: links.
                    try {
                        context.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
                modules.name.equals("My Teams", true) -> {
                    intent= Intent(context, ReportingTeamActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Training", true) -> {
                    intent= Intent(context, TrainingListActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                // Takes only the whole name "Sale", ignoring case. "Spot Sales" and "DL Haat Sale"
                // have branches of their own.
                modules.name.equals("Sale", true) -> {
                    intent= Intent(context, SalesHomeActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                // "Spot Sales" and "DL Haat Sale" open the same screen with identical extras. That
                // screen can tell them apart only through the module passed as "modulePermission".
                modules.name.equals("Spot Sales", true) -> {
                   intent=Intent(context, Spotsale_Activity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                (modules.name.equals("DL Haat Sale", true)) -> {
                    intent=Intent(context, Spotsale_Activity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("DLE Collection", true) -> {
                    intent= Intent(context, CollectionSearch::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                // "Leaves", "Leave Application" and "Leave Approval" each open a different leave
                // screen.
                modules.name.equals("Leaves", true) -> {
                    intent= Intent(context, LeaveDetailsActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Leave Application", true) -> {
                    intent= Intent(context, Leave_Dashboard::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Leave Approval", true) -> {
                    intent= Intent(context, Leave_Approvel::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Beat Visit", true) -> {
                    intent= Intent(context, BeatVisitActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Beat Plan", true) -> {
                    intent= Intent(context, BeatPlanActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Holidays", true) -> {
                    intent= Intent(context, HolidayActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                // Either name opens the same screen; the module passed shows which one was tapped.
                modules.name.equals("Health Card", true) || modules.name.equals("Mediclaim", true) -> {
                    intent= Intent(context, MediclaimActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("HR Documents", true) -> {
                    intent= Intent(context, HrDocumentsActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Data Sync", true) -> {
                    intent= Intent(context, SyncActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("CDO Collection", true) -> {
                    intent= Intent(context, DleSearchActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Soldatia Payment", true) -> {
                    intent= Intent(context, DirectPayActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Referral", true) -> {
                    intent= Intent(context, ReferralListActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Community", true) -> {
                    intent= Intent(context, CommunityListActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Event Handling", true) -> {
                    intent= Intent(context, EventHandlerActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Community Count", true) -> {
                    intent= Intent(context, CommunityCountActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                // Opens the same product list as "Order Requisition", but with beneficiary
                // selection turned off.
                modules.name.equals("Soldatia Order", true) -> {
                    intent= Intent(context, ProductListActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    intent.putExtra(Constants.BENEFICIARY_SELECTION,false)
                    context.startActivity(intent)
                }
                modules.name.equals("Training Attendance", true) -> {
                    intent= Intent(context, TrainingListForAttendanceActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                // Unlike most branches this compares with case, so "job aids" in lower case does
                // nothing when tapped.
                modules.name.equals("Job Aids") -> {
                    intent= Intent(context, JobAidsActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                // "Claim Policy", "Payment" and "Registration" all open WebFormActivity. The
                // FORM_TYPE value is the literal written here, not modules.name, so a module named
                // "payment" in lower case still sends "Payment".
                modules.name.equals("Claim Policy", true) -> {
                    intent= Intent(context, WebFormActivity::class.java)
                    intent.putExtra(Constants.FORM_TYPE, "Claim Policy")
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Payment", true) -> {
                    intent= Intent(context, WebFormActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    intent.putExtra(Constants.FORM_TYPE, "Payment")
                    context.startActivity(intent)
                }
                modules.name.equals("Registration", true) -> {
                    intent= Intent(context, WebFormActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    intent.putExtra(Constants.FORM_TYPE, "Registration")
                    context.startActivity(intent)
                }
                // Same screen as "Soldatia Order" but with BENEFICIARY_SELECTION true.
                modules.name.equals("Order Requisition", true) -> {
                    intent= Intent(context, ProductListActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    intent.putExtra(Constants.BENEFICIARY_SELECTION, true)
                    context.startActivity(intent)
                }
                // The only branch that opens TailorOrder. Like "Order Requisition", it turns
                // beneficiary selection on.
                modules.name.equals("Order", true) -> {
                    intent= Intent(context, TailorOrder::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    intent.putExtra(Constants.BENEFICIARY_SELECTION, true)
                    context.startActivity(intent)
                }
                // Also sends BENEFICIARY_SELECTION as true along with the module.
                modules.name.equals("HR Policies", true) -> {
                    intent= Intent(context, HRPoliciesActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    intent.putExtra(Constants.BENEFICIARY_SELECTION,true)
                    context.startActivity(intent)
                }
                modules.name.equals("Consumer Mapping", true) -> {
                    intent= Intent(context, ConsumerMappingActivity::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                // The last four branches open report screens, passing only the module.
                modules.name.equals("Home Visit", true) -> {
                    intent= Intent(context, Homevisit::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Couple to Couple", true) -> {
                    intent= Intent(context, Couple::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Group Meeting", true) -> {
                    intent= Intent(context, GroupMetting::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }
                modules.name.equals("Referrals", true) -> {
                    intent= Intent(context, ReferralReport::class.java)
                    intent.putExtra("modulePermission", modules as Serializable)
                    context.startActivity(intent)
                }

            }

        }
        // Returns the row now carrying this module's label and click listener.
        return view
    }

    /**
     * Shows the single label "House Hold" for all six household variants, so the menu lists them
     * alike. It also writes that variant's four flags on every bind. Names are compared ignoring
     * case. Any other name, including null, falls through to the final branch.
     */
    private fun setChildName(textView: TextView, name: String?) {
        if (name.equals("House Hold", true)){
            sessionManager.BeneficiaryDobMandatory = false
            sessionManager.BeneficiaryDOMMandatory = false
            sessionManager.BeneficiaryProfilePicMandatory = false
            sessionManager.BeneficiaryIdProofMandatory = false
            textView.text = "House Hold"
        }
        else if (name.equals("house hold dob", true)){
            sessionManager.BeneficiaryDOMMandatory = false
            sessionManager.BeneficiaryDobMandatory = true
            sessionManager.BeneficiaryProfilePicMandatory = false
            sessionManager.BeneficiaryIdProofMandatory = false
            textView.text = "House Hold"
        }
        else if (name.equals("house hold dob&dom", true)){
            sessionManager.BeneficiaryDobMandatory = true
            sessionManager.BeneficiaryDOMMandatory = true
            sessionManager.BeneficiaryProfilePicMandatory = false
            sessionManager.BeneficiaryIdProofMandatory = false
            textView.text = "House Hold"
        }
        else if (name.equals("Household Profile Pic", true)){
            sessionManager.BeneficiaryDobMandatory = false
            sessionManager.BeneficiaryDOMMandatory = false
            sessionManager.BeneficiaryProfilePicMandatory = true
            sessionManager.BeneficiaryIdProofMandatory = false
            textView.text = "House Hold"
        }
        else if (name.equals("Household Id-Proof", true)){
            sessionManager.BeneficiaryDobMandatory = false
            sessionManager.BeneficiaryDOMMandatory = false
            sessionManager.BeneficiaryProfilePicMandatory = false
            sessionManager.BeneficiaryIdProofMandatory = true
            textView.text = "House Hold"
        }
        else if (name.equals("Household Id&Profile", true)){
            sessionManager.BeneficiaryDobMandatory = false
            sessionManager.BeneficiaryDOMMandatory = false
            sessionManager.BeneficiaryProfilePicMandatory = true
            sessionManager.BeneficiaryIdProofMandatory = true
            textView.text = "House Hold"
        }else{
            // Non-household names are shown exactly as stored; a null name leaves the row without
            // text.
            textView.text = name
        }
    }

    /**
     * Returns the group's id for every child, so all children of a group report the same id as
     * their header.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        return groupList[groupPosition].id
    }

    /**
     * An empty array gives a menu with no rows at all.
     */
    override fun getGroupCount(): Int {
      return groupList.size
    }

    /**
     * Reporting unstable ids tells the list not to rely on ids to keep row state across data
     * changes.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Every child row is reported as selectable, whatever its module name.
     */
    override fun isChildSelectable(groupPosition: Int, childPosition: Int): Boolean {
      return true
    }

}
