package databinding

import android.widget.Button
import android.widget.LinearLayout

/**
 * The views of activity_permission_explanation that PermissionExplanationActivity uses.
 */
class PermissionExplanationBinding(val root: LinearLayout, val grantButton: Button, val openSettingsButton: Button)
