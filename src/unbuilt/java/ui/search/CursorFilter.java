/*
 * Filters search suggestions. performFiltering turns the constraint into a query string, asks the
 * owner for a cursor only while its anchor view and window are visible, and wraps the result.
 * publishResults then hands a new cursor to the owner. The owner must be both a SuggestionsAdapter
 * and a SearchHolder, because these methods cast it to each.
 */
package ui.search;

import android.database.Cursor;
import android.view.View;
import android.widget.Filter;

import suggestions.SuggestionsAdapter;

/**
 * Filter that runs suggestion queries through the owning adapter and swaps in the resulting cursor.
 */
public final class CursorFilter extends Filter {

    public final CursorOwner owner;

    public CursorFilter(CursorOwner cursorOwner) {
        this.owner = cursorOwner;
    }

    @Override
    public final CharSequence convertResultToString(Object obj) {
        Cursor cursor = (Cursor) obj;
        return ((SuggestionsAdapter) this.owner).convertToString(cursor);
    }

    @Override
    public final Filter.FilterResults performFiltering(CharSequence charSequence) {
        String str;
        SuggestionsAdapter suggestionsAdapter = (SuggestionsAdapter) this.owner;
        // A null constraint is queried as an empty string.
        if (charSequence == null) {
            str = "";
        } else {
            suggestionsAdapter.getClass();
            str = charSequence.toString();
        }
        Cursor cursor = null;
        // Visibility 0 is View.VISIBLE; when the anchor or its window is hidden, no query runs and
        // the result is empty.
        if (suggestionsAdapter.anchorView.getVisibility() == 0 && suggestionsAdapter.anchorView.getWindowVisibility() == 0) {
            // A RuntimeException from the query leaves cursor null, giving a count of 0.
            try {
                Cursor runQuery = suggestionsAdapter.runQuery(suggestionsAdapter.searchable, str);
                if (runQuery != null) {
                    runQuery.getCount();
                    cursor = runQuery;
                }
            } catch (RuntimeException ignored) {
            }
        }
        Filter.FilterResults filterResults = new Filter.FilterResults();
        if (cursor != null) {
            filterResults.count = cursor.getCount();
            filterResults.values = cursor;
        } else {
            filterResults.count = 0;
            filterResults.values = null;
        }
        return filterResults;
    }

    @Override
    public final void publishResults(CharSequence charSequence, Filter.FilterResults filterResults) {
        CursorOwner cursorOwner = this.owner;
        Cursor cursor = ((SearchHolder) cursorOwner).currentCursor;
        Object obj = filterResults.values;
        // A null result or the cursor already held is not swapped in, so an empty query keeps the
        // current suggestions.
        if (obj != null && obj != cursor) {
            ((SuggestionsAdapter) cursorOwner).changeCursor((Cursor) obj);
        }
    }

    public interface CursorOwner {
    }
}
