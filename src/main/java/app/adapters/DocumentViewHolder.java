/*
 * Looks up a document row's name, size and divider views once, when the holder is created, so
 * binding only sets text and visibility. An ID absent from document_item leaves that field null.
 */
package app.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.screen.mirroring.app.cast.video.screenmirroring.smartcast.R;

public final class DocumentViewHolder extends RecyclerView.ViewHolder {
    public final TextView documentName;
    public final TextView documentSize;
    public final View lineView;

    public DocumentViewHolder(View itemView) {
        super(itemView);
        this.documentName = (TextView) itemView.findViewById(R.id.documentName);
        this.documentSize = (TextView) itemView.findViewById(R.id.documentSize);
        this.lineView = itemView.findViewById(R.id.line_view);
    }
}
