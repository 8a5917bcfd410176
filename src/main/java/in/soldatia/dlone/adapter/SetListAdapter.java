/*
 * Shows an array of SetId entries as rows reading "name ( id )", so name Alpha with id 7 shows
 * "Alpha ( 7 )". Tapping a row saves that id and name in SessionManager and then calls
 * dismissDialog. setDialogHandler must be called before any row is tapped, since the click uses
 * the handler without a check.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.soldatia.dlone.R;
import in.soldatia.dlone.controller.SessionManager;
import in.soldatia.dlone.models.SetId;

public class SetListAdapter extends RecyclerView.Adapter<SetListAdapter.SetListHolder> {
	private Context context;
	private SetId[] setIds;
	private SessionManager sessionManager;
	private DialogHandler dialogHandler;

	public interface DialogHandler {
		public void dismissDialog();
	}

	public SetListAdapter(SetId[] setId, Context context) {
		this.context = context;
		this.setIds = setId;
		// One SessionManager is built here from the given context and shared by every row's click.
		sessionManager = new SessionManager(context);
	}

	public void setDialogHandler(DialogHandler dialogHandler) {
		this.dialogHandler = dialogHandler;
	}

	@Override
	public SetListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.layout_textview, parent, false);
		return new SetListHolder(view);
	}

	@Override
	public void onBindViewHolder(SetListHolder setListHolder, int position) {
		final SetId setId = setIds[position];

		setListHolder.textView.setText(setId.getName() + " ( " + setId.getId() + " )");

		// The listener captures this row's SetId, and the session values are written before
		// dismissDialog runs.
		setListHolder.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sessionManager.setSetId(setId.getId());
				sessionManager.setSetName(setId.getName());

				dialogHandler.dismissDialog();
			}
		});
	}

	@Override
	public int getItemCount() {
		return setIds.length;
	}

	class SetListHolder extends RecyclerView.ViewHolder {
		private TextView textView;

		SetListHolder(View itemView) {
			super(itemView);
			textView = itemView.findViewById(R.id.text);
		}
	}
}
