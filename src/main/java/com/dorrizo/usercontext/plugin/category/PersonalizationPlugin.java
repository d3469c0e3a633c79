/*
 * Exposes the interest-based personalization option as a leaf PlaceCategory. Its enabled state is
 * read from and written to the InterestPermission from InterestPermissionProvider, and its icon
 * comes from a provider built over three icon sizes.
 */
package com.dorrizo.usercontext.plugin.category;

import android.content.Context;
import android.graphics.Bitmap;

import com.dorrizo.usercontext.connector.InterestPermission;
import com.dorrizo.usercontext.core.PlaceCategory;
import com.dorrizo.usercontext.util.BitmapSource;
import com.dorrizo.usercontext.util.ResponsiveBitmapProvider;
import com.dorrizo.usercontext.plugin.InterestPermissionProvider;

import java.util.List;

/**
 * Personalization plug-in wrapping the interest permission.
 */
public final class PersonalizationPlugin implements PlaceCategory {
  private InterestPermission interestPermission;
  private BitmapSource icon;

  /**
   * With this constructor both fields stay null, and getIcon, setEnabled and isEnabled dereference
   * them, so only the Context constructor gives a usable plug-in.
   */
  public PersonalizationPlugin() {
  }

  public PersonalizationPlugin(Context ctx) {
    interestPermission = InterestPermissionProvider.getInstance(ctx);

    // Large, medium and small variants are passed in that order; getIcon asks this provider for
    // the bitmap on each call.
    icon = new ResponsiveBitmapProvider(ctx,
        new PersonalizationLargeIcon(), new PersonalizationMediumIcon(), new PersonalizationSmallIcon());
  }

  @Override
  public String getId() {
    return "Personalization";
  }

  @Override
  public String getName() {
    return "Personalizes this app by using interests and demographics inferred from your web, app and place history.";
  }

  @Override
  public Bitmap getIcon() {

    return icon.getBitmap();
  }

  @Override
  public void setEnabled(boolean enabled) {
    interestPermission.setEnabled(enabled);
  }

  @Override
  public boolean isEnabled() {
    return interestPermission.isEnabled();
  }

  @Override
  public List<PlaceCategory> getChildren() {
    // Null marks a leaf with no sub-options.
    return null;
  }

}
