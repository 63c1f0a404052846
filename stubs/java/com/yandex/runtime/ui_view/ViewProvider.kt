// Stand-in for Yandex MapKit runtime's view provider (com.yandex.runtime.ui_view), not served:
// keeps the view the app builds for a placemark; nothing is drawn.
package com.yandex.runtime.ui_view

import android.view.View

class ViewProvider(val view: View)
