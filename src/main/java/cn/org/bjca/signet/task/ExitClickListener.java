/*
 * Closes the no-network dialog by hiding the button's parent layout, then ends the whole process.
 */
package cn.org.bjca.signet.task;

import android.view.View;
import android.widget.LinearLayout;

class ExitClickListener implements View.OnClickListener {

	final NetCheckTask task;

	ExitClickListener(NetCheckTask task) {

		this.task = task;
	}

	public void onClick(final View view) {
		 final LinearLayout ll = (LinearLayout) view.getParent();
		 ll.setVisibility(View.INVISIBLE);
		 System.exit(0);
	}
}
