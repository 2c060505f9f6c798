// Stand-in for the vendor list divider decoration (minified name decoration.ItemDividerDecoration;
// not available): a stock vertical divider between the rows of a list.
package decoration

import android.content.Context
import androidx.recyclerview.widget.DividerItemDecoration

class ItemDividerDecoration(context: Context) : DividerItemDecoration(context, VERTICAL)
