/*
 * Runs one of two dialog-driven actions as a Loadable and always returns HttpClient.UNIT. Kind 0
 * advances the settings flow to the step after currentStep, or runs next when currentStep is
 * negative. Every other kind dismisses any open dialog and then calls connectAdb with next as its
 * continuation.
 */
package unnamed;

import android.app.Dialog;

import dev.welrirel.launcher.MainActivity;

public final class DialogAction implements Loadable {
	public final int kind;
	public final MainActivity activity;
	public final Loadable next;

	@Override
	public final Object execute() {
		switch (this.kind) {
			case 0:
				// For example, currentStep 2 calls showSetupStep(3).
				if (this.activity.currentStep >= 0) {
					MainActivity mainActivity = this.activity;
					mainActivity.showSetupStep(mainActivity.currentStep + 1);
				} else {
					this.next.execute();
				}
				return HttpClient.UNIT;
			case 1: {
				Dialog dialog = this.activity.activeDialog;
				if (dialog != null) {
					dialog.dismiss();
				}
				this.activity.connectAdb(this.next);
				return HttpClient.UNIT;
			}
			case 2: {
				Dialog dialog = this.activity.activeDialog;
				if (dialog != null) {
					dialog.dismiss();
				}
				this.activity.connectAdb(this.next);
				return HttpClient.UNIT;
			}
			default: {
				Dialog dialog = this.activity.activeDialog;
				if (dialog != null) {
					dialog.dismiss();
				}
				this.activity.connectAdb(this.next);
				return HttpClient.UNIT;
			}
		}
	}

	public DialogAction(int kind, Loadable next, MainActivity mainActivity) {
		this.kind = kind;
		this.activity = mainActivity;
		this.next = next;
	}
}
