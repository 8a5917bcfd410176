/*
 * Builds a dropdown popup that lists the given objects and, on a tap, writes the chosen item's
 * display text into a text field and announces the choice to the rest of the app. getPopupWindow
 * picks a list adapter from the exact class of the first element. It then installs a click
 * listener that branches on the tapped element's own class, dismisses the popup and sends an
 * in-process broadcast. The broadcast's action names the kind of item and its extra carries the
 * item itself. The popup is returned configured but not shown, so the caller must display it and
 * register receivers for the action names it needs.
 */
package in.soldatia.dlone.customview;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.textfield.TextInputEditText;

import in.soldatia.dlone.activity.AddAddressActivity;
import in.soldatia.dlone.activity.AddAssignedAreaActivity;
import in.soldatia.dlone.adapter.DropDownAdapter;
import in.soldatia.dlone.adapter.SetAdapter;
import in.soldatia.dlone.adapter.StringAdapter;
import in.soldatia.dlone.adapter.WorkforceTypeAdapter;
import in.soldatia.dlone.models.AddressType;
import in.soldatia.dlone.models.AreaType;
import in.soldatia.dlone.models.Block;
import in.soldatia.dlone.models.ContactType;
import in.soldatia.dlone.models.Country;
import in.soldatia.dlone.models.District;
import in.soldatia.dlone.models.DocumentType;
import in.soldatia.dlone.models.EducationName;
import in.soldatia.dlone.models.EducationType;
import in.soldatia.dlone.models.EmailType;
import in.soldatia.dlone.models.Occupation;
import in.soldatia.dlone.models.Relation;
import in.soldatia.dlone.models.SetId;
import in.soldatia.dlone.models.State;
import in.soldatia.dlone.models.Village;
import in.soldatia.dlone.models.WorkForceBank;
import in.soldatia.dlone.models.WorkforceType;

import java.util.ArrayList;

/**
 * Holds only a static factory and keeps no state of its own; each call builds a new popup whose
 * listener captures the context, the text field and the list.
 */
public class CustomPopupMenu {

    /**
     * objectList must be non-empty, because get(0) throws IndexOutOfBoundsException on an empty
     * list before anything is built. The tests compare getClass() with ==, so a subclass of any
     * listed model matches no branch; in that case no adapter is set and the list shows no rows.
     * For example, a list of District objects reaches the District branch and gets a
     * DropDownAdapter, while a list of Strings gets a StringAdapter.
     */
    public static PopupWindow getPopupWindow(Context context, TextInputEditText editText, ArrayList<Object> objectList) {
        PopupWindow popupWindow = new PopupWindow(context);
        final ListView listView = new ListView(context);
        // A divider height of zero together with a null divider removes the line drawn between
        // rows.
        listView.setDividerHeight(0);
        listView.setDivider(null);

        // Only the first element decides the adapter, while the click listener below checks each
        // tapped element on its own, so a list that mixes classes is drawn by one adapter but
        // handled item by item.
        if(objectList.get(0).getClass()== SetId.class){
            listView.setAdapter(new SetAdapter(objectList,context));
        }
        else if(objectList.get(0).getClass()== WorkforceType.class){
            listView.setAdapter(new WorkforceTypeAdapter(objectList,context));
        }else if(objectList.get(0).getClass()== String.class){
            listView.setAdapter(new StringAdapter(objectList,context));
        }else if(objectList.get(0).getClass()== Country.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        }else if(objectList.get(0).getClass()== State.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        }else if(objectList.get(0).getClass()== District.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        }else if(objectList.get(0).getClass()== Block.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        }else if(objectList.get(0).getClass()== Village.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        }
        else if(objectList.get(0).getClass()== AddressType.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        } else if(objectList.get(0).getClass()== EducationType.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        } else if(objectList.get(0).getClass()== EducationName.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        } else if(objectList.get(0).getClass()== Relation.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        } else if(objectList.get(0).getClass()== Occupation.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        } else if(objectList.get(0).getClass()== WorkForceBank.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        } else if(objectList.get(0).getClass()== DocumentType.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        }else if(objectList.get(0).getClass()== ContactType.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        } else if(objectList.get(0).getClass()== EmailType.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        }else if(objectList.get(0).getClass()== AreaType.class) {
            listView.setAdapter(new DropDownAdapter(objectList,context));
        }

        // The listener indexes objectList with the adapter position, which holds only while the
        // adapter shows one row per element in list order.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

                // Each branch keeps the same order: fill the text field, dismiss the popup, then
                // broadcast, so the field already holds the new text by the time any receiver
                // runs.
                Object obj = objectList.get(index);
                if (obj.getClass() == SetId.class) {
                    SetId setId = (SetId) obj;
                    editText.setText(setId.getName());
                    popupWindow.dismiss();
                    // LocalBroadcastManager delivers only to receivers registered in this process
                    // for the same action string. putExtra needs the model to be Serializable or
                    // Parcelable for this to compile.
                    Intent intent = new Intent("setIdSelected");
                    intent.putExtra("setId", setId);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if (obj.getClass() == WorkforceType.class) {
                    WorkforceType workforceType = (WorkforceType) obj;
                    editText.setText(workforceType.getName());
                    popupWindow.dismiss();
                    Intent intent = new Intent("workforceSelected");
                    intent.putExtra("workforce", workforceType);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else if (obj.getClass() == String.class) {
                    // Plain strings only update the field and send no broadcast, so no other
                    // component hears of this choice.
                    String typeofGender = (String) obj;
                    editText.setText(typeofGender);
                    popupWindow.dismiss();
                } else if (obj.getClass() == Country.class) {
                    Country country = (Country) obj;
                    editText.setText(country.getCountryName());
                    popupWindow.dismiss();
                    // The action depends on which screen hosts the popup: an AddAddressActivity
                    // context gets "countrySelected" and an AddAssignedAreaActivity context gets
                    // "assignedCountry". For any other context no action is set and the intent
                    // goes out without one. The same screen-dependent choice repeats for State,
                    // District, Block and Village below.
                    Intent intent = new Intent();
                    if (context instanceof AddAddressActivity) {
                        intent.setAction("countrySelected");
                    } else if (context instanceof AddAssignedAreaActivity) {
                        intent.setAction("assignedCountry");
                    }
                    intent.putExtra("country", country);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if (obj.getClass() == State.class) {
                    State state = (State) obj;
                    editText.setText(state.getStateName());
                    popupWindow.dismiss();
                    Intent intent = new Intent();
                    if (context instanceof AddAddressActivity) {
                        intent.setAction("stateSelected");
                    } else if (context instanceof AddAssignedAreaActivity) {
                        intent.setAction("assignedState");
                    }
                    intent.putExtra("state", state);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if (obj.getClass() == District.class) {
                    District district = (District) obj;
                    editText.setText(district.getDistrictName());
                    popupWindow.dismiss();
                    Intent intent = new Intent();
                    if (context instanceof AddAddressActivity) {
                        intent.setAction("districtSelected");
                    } else if (context instanceof AddAssignedAreaActivity) {
                        intent.setAction("assignedDistrict");
                    }
                    intent.putExtra("district", district);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if (obj.getClass() == Block.class) {
                    Block block = (Block) obj;
                    editText.setText(block.getBlockName());
                    popupWindow.dismiss();
                    Intent intent = new Intent();
                    if (context instanceof AddAddressActivity) {
                        intent.setAction("blockSelected");
                    } else if (context instanceof AddAssignedAreaActivity) {
                        intent.setAction("assignedBlock");
                    }
                    intent.putExtra("block", block);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else if (obj.getClass() == Village.class) {
                    Village village = (Village) obj;
                    editText.setText(village.getVillageName());
                    popupWindow.dismiss();
                    Intent intent = new Intent();
                    if (context instanceof AddAddressActivity) {
                        intent.setAction("villageSelected");
                    } else if (context instanceof AddAssignedAreaActivity) {
                        intent.setAction("assignedVillage");
                    }
                    intent.putExtra("village", village);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
                else if (obj.getClass() == AddressType.class) {
                    AddressType addressType = (AddressType) obj;
                    editText.setText(addressType.getAddressName());
                    popupWindow.dismiss();
                    Intent intent = new Intent("addressTypeSelected");
                    intent.putExtra("addressType", addressType);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if (obj.getClass() == EducationType.class) {
                    EducationType educationType = (EducationType) obj;
                    editText.setText(educationType.getEducationType());
                    popupWindow.dismiss();
                    Intent intent = new Intent("educationTypeSelected");
                    intent.putExtra("education", educationType);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else if (obj.getClass() == EducationName.class) {
                    EducationName educationName = (EducationName) obj;
                    editText.setText(educationName.getName());
                    popupWindow.dismiss();
                    Intent intent = new Intent("educationNameSelected");
                    // EducationType and EducationName both use the extra key "education", so
                    // receivers tell them apart only by the action string.
                    intent.putExtra("education", educationName);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else if (obj.getClass() == Relation.class) {
                    Relation relation = (Relation) obj;
                    editText.setText(relation.getRelationType());
                    popupWindow.dismiss();
                    Intent intent = new Intent("relationTypeSelected");
                    intent.putExtra("relation", relation);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else if (obj.getClass() == Occupation.class) {
                    Occupation occupation = (Occupation) obj;
                    editText.setText(occupation.getOccupationFunction());
                    popupWindow.dismiss();
                    Intent intent = new Intent("occupationSelected");
                    intent.putExtra("occupation", occupation);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else if (obj.getClass() == WorkForceBank.class) {
                    WorkForceBank bank = (WorkForceBank) obj;
                    editText.setText(bank.getBankName());
                    popupWindow.dismiss();
                    Intent intent = new Intent("bankSelected");
                    intent.putExtra("bank", bank);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else if (obj.getClass() == DocumentType.class) {
                    DocumentType documentType = (DocumentType) obj;
                    editText.setText(documentType.getDocName());
                    popupWindow.dismiss();
                    Intent intent = new Intent("docTypeSelected");
                    intent.putExtra("docType", documentType);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else if (obj.getClass() == ContactType.class) {
                    ContactType contactType = (ContactType) obj;
                    // ContactType shows both parts joined by a spaced dash; a type of "Work" and a
                    // name of "Office" display as "Work - Office". EmailType below uses the same
                    // format.
                    editText.setText(contactType.getType()+" - "+contactType.getName());
                    popupWindow.dismiss();
                    Intent intent = new Intent("contactTypeSelected");
                    intent.putExtra("contactType", contactType);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else if (obj.getClass() == EmailType.class) {
                    EmailType emailType = (EmailType) obj;
                    editText.setText(emailType.getType()+" - "+emailType.getName());
                    popupWindow.dismiss();
                    Intent intent = new Intent("emailTypeSelected");
                    intent.putExtra("emailType", emailType);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }else if (obj.getClass() == AreaType.class) {
                    AreaType areaType = (AreaType) obj;
                    editText.setText(areaType.getVillageName());
                    popupWindow.dismiss();
                    // AreaType always uses the action "assignedArea", whatever the context, and
                    // fills the field from getVillageName().
                    Intent intent = new Intent("assignedArea");
                    intent.putExtra("areaType", areaType);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }

        });

        // Being focusable lets the popup take input focus from the window beneath it while it is
        // open.
        popupWindow.setFocusable(true);
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height follows the list's measured
        // content.
        popupWindow.setHeight(-2);
        Log.e("Width","-1 ");
        // The width is a fixed 936 pixels, not scaled by screen density and not tied to the text
        // field's width.
        popupWindow.setWidth(936);
        // The ListView becomes the popup's only content. The popup is returned unshown, so the
        // caller picks the anchor, for example showing it below editText.
        popupWindow.setContentView(listView);
        return popupWindow;
    }

}
