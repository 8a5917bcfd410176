/*
 * Maps Android layout resource ids and view tags to this module's data-binding classes, so a
 * binding can be built for an inflated row layout. A static SparseIntArray turns each resource id
 * into a local index from 1 to 21. getDataBinder switches on that index, checks the root view's
 * tag and constructs the matching binding. getLayoutId does the reverse lookup from tag to
 * resource id, convertBrIdToString names binding variable ids, and collectDependencies returns the
 * mappers of two libraries. All tables are filled in static initializers and no shown code changes
 * them afterwards.
 */
package in.soldatia.dlone;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import in.soldatia.dlone.databinding.ItemClinicBindingImpl;
import in.soldatia.dlone.databinding.ItemCommunityAttendanceBindingImpl;
import in.soldatia.dlone.databinding.ItemCommunityBeneficiaryBindingImpl;
import in.soldatia.dlone.databinding.ItemCommunityListBindingImpl;
import in.soldatia.dlone.databinding.ItemCourseListBindingImpl;
import in.soldatia.dlone.databinding.ItemFormResponseBindingImpl;
import in.soldatia.dlone.databinding.ItemInternalBeneficiaryBindingImpl;
import in.soldatia.dlone.databinding.ItemJobAidsBindingImpl;
import in.soldatia.dlone.databinding.ItemListReferralBindingImpl;
import in.soldatia.dlone.databinding.ItemListSurveyRowBindingImpl;
import in.soldatia.dlone.databinding.ItemOrderTrackingBindingImpl;
import in.soldatia.dlone.databinding.ItemSalesOrderCartBindingImpl;
import in.soldatia.dlone.databinding.ItemSalesOrderProductBindingImpl;
import in.soldatia.dlone.databinding.ItemServiceSelectionBindingImpl;
import in.soldatia.dlone.databinding.ItemServicesReferralBindingImpl;
import in.soldatia.dlone.databinding.ItemSurveyCommunityBindingImpl;
import in.soldatia.dlone.databinding.ItemTailorOrderProductBindingImpl;
import in.soldatia.dlone.databinding.ItemTrainerAttendanceBindingImpl;
import in.soldatia.dlone.databinding.ItemTrainingListBindingImpl;
import in.soldatia.dlone.databinding.ItemWorkforceAttendanceBindingImpl;
import in.soldatia.dlone.databinding.SingleRowOnlineTransactionBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key. That keeps 0
   * free to mean "not one of these layouts" in getDataBinder.
   */
  private static final int LAYOUT_ITEMCLINIC = 1;

  private static final int LAYOUT_ITEMCOMMUNITYATTENDANCE = 2;

  private static final int LAYOUT_ITEMCOMMUNITYBENEFICIARY = 3;

  private static final int LAYOUT_ITEMCOMMUNITYLIST = 4;

  private static final int LAYOUT_ITEMCOURSELIST = 5;

  private static final int LAYOUT_ITEMFORMRESPONSE = 6;

  private static final int LAYOUT_ITEMINTERNALBENEFICIARY = 7;

  private static final int LAYOUT_ITEMJOBAIDS = 8;

  private static final int LAYOUT_ITEMLISTREFERRAL = 9;

  private static final int LAYOUT_ITEMLISTSURVEYROW = 10;

  private static final int LAYOUT_ITEMORDERTRACKING = 11;

  private static final int LAYOUT_ITEMSALESORDERCART = 12;

  private static final int LAYOUT_ITEMSALESORDERPRODUCT = 13;

  private static final int LAYOUT_ITEMSERVICESELECTION = 14;

  private static final int LAYOUT_ITEMSERVICESREFERRAL = 15;

  private static final int LAYOUT_ITEMSURVEYCOMMUNITY = 16;

  private static final int LAYOUT_ITEMTAILORORDERPRODUCT = 17;

  private static final int LAYOUT_ITEMTRAINERATTENDANCE = 18;

  private static final int LAYOUT_ITEMTRAININGLIST = 19;

  private static final int LAYOUT_ITEMWORKFORCEATTENDANCE = 20;

  private static final int LAYOUT_SINGLEROWONLINETRANSACTION = 21;

  /**
   * The key is an R.layout id and the value is its local index. The capacity of 21 matches the 21
   * entries put in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  static {
    // A layout needs both an entry here and a case in the switch below. With only the entry, its
    // id would pass the > 0 test but match no case, so the method would return null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_clinic, LAYOUT_ITEMCLINIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_community_attendance, LAYOUT_ITEMCOMMUNITYATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_community_beneficiary, LAYOUT_ITEMCOMMUNITYBENEFICIARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_community_list, LAYOUT_ITEMCOMMUNITYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_course_list, LAYOUT_ITEMCOURSELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_form_response, LAYOUT_ITEMFORMRESPONSE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_internal_beneficiary, LAYOUT_ITEMINTERNALBENEFICIARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_job_aids, LAYOUT_ITEMJOBAIDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_referral, LAYOUT_ITEMLISTREFERRAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_survey_row, LAYOUT_ITEMLISTSURVEYROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_order_tracking, LAYOUT_ITEMORDERTRACKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sales_order_cart, LAYOUT_ITEMSALESORDERCART);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_sales_order_product, LAYOUT_ITEMSALESORDERPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_service_selection, LAYOUT_ITEMSERVICESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_services_referral, LAYOUT_ITEMSERVICESREFERRAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_survey_community, LAYOUT_ITEMSURVEYCOMMUNITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_tailor_order_product, LAYOUT_ITEMTAILORORDERPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_trainer_attendance, LAYOUT_ITEMTRAINERATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_training_list, LAYOUT_ITEMTRAININGLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_workforce_attendance, LAYOUT_ITEMWORKFORCEATTENDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.single_row_online_transaction, LAYOUT_SINGLEROWONLINETRANSACTION);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_job_aids yields 8, which selects the ItemJobAidsBindingImpl case. An
    // unrelated id yields 0 and skips straight to the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after layoutId is known to be one of these layouts. An untagged view
      // from another layout therefore returns null instead of throwing.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ITEMCLINIC: {
          // The expected tag has the form "layout/<name>_0". equals is called on the literal, so a
          // tag that is not a String simply fails the match and reaches the throw. Every case
          // below follows this same check-then-construct pattern.
          if ("layout/item_clinic_0".equals(tag)) {
            return new ItemClinicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_clinic is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMUNITYATTENDANCE: {
          if ("layout/item_community_attendance_0".equals(tag)) {
            return new ItemCommunityAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_community_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMUNITYBENEFICIARY: {
          if ("layout/item_community_beneficiary_0".equals(tag)) {
            return new ItemCommunityBeneficiaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_community_beneficiary is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOMMUNITYLIST: {
          if ("layout/item_community_list_0".equals(tag)) {
            return new ItemCommunityListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_community_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOURSELIST: {
          if ("layout/item_course_list_0".equals(tag)) {
            return new ItemCourseListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_course_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFORMRESPONSE: {
          if ("layout/item_form_response_0".equals(tag)) {
            return new ItemFormResponseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_form_response is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMINTERNALBENEFICIARY: {
          if ("layout/item_internal_beneficiary_0".equals(tag)) {
            return new ItemInternalBeneficiaryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_internal_beneficiary is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMJOBAIDS: {
          if ("layout/item_job_aids_0".equals(tag)) {
            return new ItemJobAidsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_job_aids is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTREFERRAL: {
          if ("layout/item_list_referral_0".equals(tag)) {
            return new ItemListReferralBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_referral is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTSURVEYROW: {
          if ("layout/item_list_survey_row_0".equals(tag)) {
            return new ItemListSurveyRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_survey_row is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERTRACKING: {
          if ("layout/item_order_tracking_0".equals(tag)) {
            return new ItemOrderTrackingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_tracking is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSALESORDERCART: {
          if ("layout/item_sales_order_cart_0".equals(tag)) {
            return new ItemSalesOrderCartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sales_order_cart is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSALESORDERPRODUCT: {
          if ("layout/item_sales_order_product_0".equals(tag)) {
            return new ItemSalesOrderProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_sales_order_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVICESELECTION: {
          if ("layout/item_service_selection_0".equals(tag)) {
            return new ItemServiceSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_service_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVICESREFERRAL: {
          if ("layout/item_services_referral_0".equals(tag)) {
            return new ItemServicesReferralBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_services_referral is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSURVEYCOMMUNITY: {
          if ("layout/item_survey_community_0".equals(tag)) {
            return new ItemSurveyCommunityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_survey_community is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTAILORORDERPRODUCT: {
          if ("layout/item_tailor_order_product_0".equals(tag)) {
            return new ItemTailorOrderProductBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_tailor_order_product is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRAINERATTENDANCE: {
          if ("layout/item_trainer_attendance_0".equals(tag)) {
            return new ItemTrainerAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_trainer_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMTRAININGLIST: {
          if ("layout/item_training_list_0".equals(tag)) {
            return new ItemTrainingListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_training_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWORKFORCEATTENDANCE: {
          if ("layout/item_workforce_attendance_0".equals(tag)) {
            return new ItemWorkforceAttendanceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_workforce_attendance is invalid. Received: " + tag);
        }
        case  LAYOUT_SINGLEROWONLINETRANSACTION: {
          if ("layout/single_row_online_transaction_0".equals(tag)) {
            return new SingleRowOnlineTransactionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for single_row_online_transaction is invalid. Received: " + tag);
        }
      }
    }
    // Null means this mapper has no binding for layoutId; it is also the result for ids the lookup
    // maps to 0.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a missing tag throws just as in the single-view
      // overload. The switch below has no cases, so a known layout with a tag still ends at the
      // null return.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Looks up the name of a binding variable id in InnerBrLookup, e.g. 7 gives "jobAids".
    // SparseArray.get returns null for an id that was never put, so unknown ids yield null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below: the androidx base-adapters mapper and the
    // signature pad library's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.github.gcacace.signaturepad.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps binding variable ids 0 to 15 to their names, with 0 bound to "_all". The capacity of 16
   * matches the number of entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "beneficiary");
      sKeys.put(2, "cart");
      sKeys.put(3, "clinic");
      sKeys.put(4, "community");
      sKeys.put(5, "course");
      sKeys.put(6, "formResponse");
      sKeys.put(7, "jobAids");
      sKeys.put(8, "product");
      sKeys.put(9, "referral");
      sKeys.put(10, "service");
      sKeys.put(11, "track");
      sKeys.put(12, "trainer");
      sKeys.put(13, "training");
      sKeys.put(14, "transaction");
      sKeys.put(15, "workforce");
    }
  }

  /**
   * As a nested static class, this table is initialized by the JVM only when first accessed, which
   * here happens in getLayoutId. Its keys must be exactly the tag strings compared in
   * getDataBinder, or the two directions of the lookup would disagree.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      sKeys.put("layout/item_clinic_0", R.layout.item_clinic);
      sKeys.put("layout/item_community_attendance_0", R.layout.item_community_attendance);
      sKeys.put("layout/item_community_beneficiary_0", R.layout.item_community_beneficiary);
      sKeys.put("layout/item_community_list_0", R.layout.item_community_list);
      sKeys.put("layout/item_course_list_0", R.layout.item_course_list);
      sKeys.put("layout/item_form_response_0", R.layout.item_form_response);
      sKeys.put("layout/item_internal_beneficiary_0", R.layout.item_internal_beneficiary);
      sKeys.put("layout/item_job_aids_0", R.layout.item_job_aids);
      sKeys.put("layout/item_list_referral_0", R.layout.item_list_referral);
      sKeys.put("layout/item_list_survey_row_0", R.layout.item_list_survey_row);
      sKeys.put("layout/item_order_tracking_0", R.layout.item_order_tracking);
      sKeys.put("layout/item_sales_order_cart_0", R.layout.item_sales_order_cart);
      sKeys.put("layout/item_sales_order_product_0", R.layout.item_sales_order_product);
      sKeys.put("layout/item_service_selection_0", R.layout.item_service_selection);
      sKeys.put("layout/item_services_referral_0", R.layout.item_services_referral);
      sKeys.put("layout/item_survey_community_0", R.layout.item_survey_community);
      sKeys.put("layout/item_tailor_order_product_0", R.layout.item_tailor_order_product);
      sKeys.put("layout/item_trainer_attendance_0", R.layout.item_trainer_attendance);
      sKeys.put("layout/item_training_list_0", R.layout.item_training_list);
      sKeys.put("layout/item_workforce_attendance_0", R.layout.item_workforce_attendance);
      sKeys.put("layout/single_row_online_transaction_0", R.layout.single_row_online_transaction);
    }
  }
}
