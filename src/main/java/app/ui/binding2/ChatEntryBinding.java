/*
 * Wraps an already inflated chat entry view: a ConstraintLayout root holding the text field, the
 * private label, a group and the recipient name, an area for choosing a new recipient, and the
 * send image. bind is public and takes its root from the caller, so it can bind a view tree the
 * caller inflated or found itself. It looks up seven ids in order and throws at the first missing
 * one. recipientPrefix is required as well but is not kept. The root is cast only when the result
 * is built, after every lookup has passed.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.ascend.mobilemeetings.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class ChatEntryBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText chatEntryFieldEditText;

  public final TextView privateLabel;

  /**
   * A ConstraintLayout Group. Changing its visibility changes the visibility of every view it
   * references.
   */
  public final Group privateRecipientBoard;

  public final TextView recipientNameLabel;

  /**
   * Held as a plain View, so any view class under this id is accepted, but callers get only View
   * methods such as click listeners.
   */
  public final View selectNewRecipientArea;

  public final ImageView sendButton;

  private ChatEntryBinding(ConstraintLayout rootView,
      EditText chatEntryFieldEditText, TextView privateLabel,
      Group privateRecipientBoard, TextView recipientNameLabel,
      View selectNewRecipientArea, ImageView sendButton) {
    this.rootView = rootView;
    this.chatEntryFieldEditText = chatEntryFieldEditText;
    this.privateLabel = privateLabel;
    this.privateRecipientBoard = privateRecipientBoard;
    this.recipientNameLabel = recipientNameLabel;
    this.selectNewRecipientArea = selectNewRecipientArea;
    this.sendButton = sendButton;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static ChatEntryBinding bind(View rootView) {
    // id holds the view being looked up so the error below can name it.
    int id;
    missingId: {
      id = R.id.chatEntryFieldEditText;
      EditText chatEntryFieldEditText = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (chatEntryFieldEditText == null) {
        break missingId;
      }

      id = R.id.privateLabel;
      TextView privateLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (privateLabel == null) {
        break missingId;
      }

      id = R.id.privateRecipientBoard;
      Group privateRecipientBoard = (Group) ViewBindings.findChildViewById(rootView, id);
      if (privateRecipientBoard == null) {
        break missingId;
      }

      id = R.id.recipientNameLabel;
      TextView recipientNameLabel = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recipientNameLabel == null) {
        break missingId;
      }

      // This view must exist or bind throws, even though the binding keeps no field for it.
      id = R.id.recipientPrefix;
      TextView recipientPrefix = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (recipientPrefix == null) {
        break missingId;
      }

      id = R.id.selectNewRecipientArea;
      View selectNewRecipientArea = ViewBindings.findChildViewById(rootView, id);
      if (selectNewRecipientArea == null) {
        break missingId;
      }

      id = R.id.sendButton;
      ImageView sendButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a root of the wrong type
      // could raise ClassCastException.
      return new ChatEntryBinding((ConstraintLayout) rootView, chatEntryFieldEditText, privateLabel,
          privateRecipientBoard, recipientNameLabel, selectNewRecipientArea, sendButton);
    }
    // For example, if sendButton is the only view absent, all six earlier lookups pass and the
    // message names sendButton's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
