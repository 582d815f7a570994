/*
 * Adapts a support-library SupportSubMenu to the platform SubMenu interface by forwarding each
 * header and icon call to the wrapped object. General menu behaviour comes from MenuWrapperICS,
 * which receives the same object in the constructor.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.core.internal.view.SupportSubMenu;

class SubMenuWrapper extends MenuWrapperICS implements SubMenu
{
  /**
   * The same object handed to the superclass, kept with its SupportSubMenu type so submenu-only
   * calls need no cast.
   */
  private final SupportSubMenu delegate;

  SubMenuWrapper(Context context, SupportSubMenu paramSubMenu)
  {
    super(context, paramSubMenu);
    delegate = paramSubMenu;
  }

  @Override
  public void clearHeader()
  {
    delegate.clearHeader();
  }

  @Override
  public MenuItem getItem()
  {
    // The delegate's item is wrapped through the inherited helper, so callers get a platform
    // MenuItem.
    return getMenuItemWrapper(delegate.getItem());
  }

  @Override
  public SubMenu setHeaderIcon(int paramInt)
  {
    delegate.setHeaderIcon(paramInt);
    // Returns this wrapper rather than the delegate's result, so chained calls stay on the
    // platform SubMenu.
    return this;
  }

  @Override
  public SubMenu setHeaderIcon(Drawable paramDrawable)
  {
    delegate.setHeaderIcon(paramDrawable);
    return this;
  }

  @Override
  public SubMenu setHeaderTitle(int paramInt)
  {
    delegate.setHeaderTitle(paramInt);
    return this;
  }

  @Override
  public SubMenu setHeaderTitle(CharSequence paramCharSequence)
  {
    delegate.setHeaderTitle(paramCharSequence);
    return this;
  }

  @Override
  public SubMenu setHeaderView(View paramView)
  {
    delegate.setHeaderView(paramView);
    return this;
  }

  @Override
  public SubMenu setIcon(int paramInt)
  {
    delegate.setIcon(paramInt);
    return this;
  }

  @Override
  public SubMenu setIcon(Drawable paramDrawable)
  {
    delegate.setIcon(paramDrawable);
    return this;
  }
}
