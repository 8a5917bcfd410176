/*
 * Lists workforce documents by name and styles each row either as a flat read-only entry or as a
 * raised card, depending on the isEdit flag fixed at construction. In edit mode a non-empty first
 * document URL is fetched into the row image with Picasso. In either mode an empty URL shows a
 * generic document icon. Each row's overflow icon opens a popup menu, and its remove action is
 * reported through the DocumentChange listener, which the host screen must register before the
 * menu is used.
 */
package in.soldatia.dlone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import in.soldatia.dlone.R;
import in.soldatia.dlone.activity.WorkforceListing;
import in.soldatia.dlone.models.WorkForceDocument;

import java.util.ArrayList;

public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.DocumentHolder> {
    private ArrayList<WorkForceDocument> workForceDocuments;
    private Context context;
    /**
     * Set only in the constructors; there is no setter, so switching modes means building a new
     * adapter.
     */
    private boolean isEdit = false;
    private DocumentChange documentChangeListener;
    ArrayList<byte[]> pictures;

    public DocumentAdapter(ArrayList<WorkForceDocument> workForceDocuments, ArrayList<byte[]> pictures,boolean isEdit) {
        this.workForceDocuments = workForceDocuments;
        this.pictures = pictures;
        this.isEdit = isEdit;
    }

    /**
     * This constructor leaves pictures null.
     */
    public DocumentAdapter(ArrayList<WorkForceDocument> workForceDocuments, boolean isEdit) {
        this.workForceDocuments = workForceDocuments;
        this.isEdit = isEdit;
    }

    public void setDocumentChangeListener(DocumentChange documentChangeListener) {
        this.documentChangeListener = documentChangeListener;
    }

    @NonNull
    @Override
    public DocumentHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Kept so that the popup menus created later in click handlers have a Context to attach
        // to.
        context = viewGroup.getContext();
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_row_document, viewGroup, false);
        return new DocumentHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final DocumentHolder documentHolder, final int position) {
        WorkForceDocument document = workForceDocuments.get(position);
        documentHolder.documentType.setText(document.getDocName());
        if (!isEdit) {
            // Read-only mode flattens the card with no shadow, square corners and zero margins, so
            // the rows sit flush against each other.
            documentHolder.documentCard.setCardElevation(0);
            documentHolder.documentCard.setRadius(0);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) documentHolder.documentCard.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            documentHolder.documentCard.setLayoutParams(layoutParams);
            if (TextUtils.isEmpty(document.getDocUrlOne())) {
                documentHolder.docImage.setImageResource(R.drawable.doc_icon);
            }
        } else {
            if (!TextUtils.isEmpty(document.getDocUrlOne())) {
                // Picasso loads asynchronously and sets the image when it arrives; the empty-URL
                // check keeps an empty path out of this call, which Picasso rejects.
                Picasso.get().load(document.getDocUrlOne()).into(documentHolder.docImage);
            } else {
                documentHolder.docImage.setImageResource(R.drawable.doc_icon);
            }
            // Elevation, radius and margins here are in pixels: 48 on the left, right and bottom
            // and none on top, so cards are separated by the bottom gap alone.
            documentHolder.documentCard.setCardElevation(6);
            documentHolder.documentCard.setRadius(6);
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) documentHolder.documentCard.getLayoutParams();
            layoutParams.setMargins(48, 0, 48, 48);
            documentHolder.documentCard.setLayoutParams(layoutParams);
        }
        documentHolder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(context, documentHolder.menu);
                menu.getMenuInflater().inflate(R.menu.wf_remove_menu, menu.getMenu());
                // The static delete flag on WorkforceListing is read each time the menu opens, so
                // a change to it applies from the next tap.
                if (!WorkforceListing.isDelete) {
                    menu.getMenu().removeItem(R.id.action_remove);
                }
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        if (menuItem.getItemId() == R.id.action_remove){
                            // Code 2 means removal, the same code EducationAdapter uses; the
                            // position is the one captured when this row was bound.
                            documentChangeListener.changeDocument(position,2);
                        }
                        return true;
                    }
                });
                menu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return workForceDocuments.size();
    }

    public class DocumentHolder extends RecyclerView.ViewHolder {
        private TextView documentType;
        private CardView documentCard;
        private ImageView docImage, menu;

        public DocumentHolder(@NonNull View itemView) {
            super(itemView);
            documentType = itemView.findViewById(R.id.document_type);
            docImage = itemView.findViewById(R.id.doc_image);
            documentCard = itemView.findViewById(R.id.document_card);
            menu = itemView.findViewById(R.id.menu);
        }
    }

    /**
     * Implemented by the host screen; pos is the adapter position and changeType is 2 for removal
     * in this adapter.
     */
    public interface DocumentChange {
        public void changeDocument(int pos,int changeType);
    }
}
