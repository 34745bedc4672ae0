/*
 * Closes the owning activity through finish when the view it is set on is clicked.
 */
package com.allavel.ksfamily;

import android.view.View;

class CloseClickListener
  implements View.OnClickListener
{
  final KSFamilyListActivity activity;

  CloseClickListener(KSFamilyListActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onClick(View view)
  {
    this.activity.finish();
  }
}
