/*
 * Tests the to-do screen for one place. It is opened with that place's id as the string extra
 * location_id. It must list only that place's to-dos, add a typed name as a new to-do with
 * notified=0 and ignore an empty name. It must also remove a row with its remove button and close
 * on return. Rows are written directly through TestRows, and the list is read after the main
 * looper runs.
 */
package vallario.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static vallario.ar.TestRows.count;
import static vallario.ar.TestRows.insertPlace;
import static vallario.ar.TestRows.insertTodo;
import static vallario.ar.TestRows.names;
import static vallario.ar.TestRows.row;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vallario.ar.action.TodoListActivity;

@RunWith(RobolectricTestRunner.class)
public class TodoListActivityTest {

    @Test
    public void listsAddsAndRemovesThePlaceTodos() {
        // Two places with one to-do each show that the list filters by location_id; the
        // coordinates do not matter here.
        long shop = insertPlace("shop", 1, 1);
        long bank = insertPlace("bank", 2, 2);
        insertTodo(shop, "milk", 0);
        insertTodo(bank, "cash", 0);
        TodoListActivity activity = Robolectric.buildActivity(TodoListActivity.class,
                new Intent().putExtra("location_id", String.valueOf(shop))).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.todo_list_list);
        assertEquals(Arrays.asList("milk"), names(list));

        EditText name = (EditText) activity.findViewById(R.id.todo_list_name);
        name.setText("eggs");
        activity.findViewById(R.id.todo_list_add).performClick();
        assertEquals(Arrays.asList("milk", "eggs"), names(list));
        assertEquals(1, count("todo", "location_id=" + shop + " and name='eggs' and notified=0"));

        name.setText("");
        activity.findViewById(R.id.todo_list_add).performClick();
        // Three rows in all, milk, cash and eggs: the add with an empty name stored nothing.
        assertEquals("an empty name stores nothing", 3, count("todo", null));

        row(list, 0).findViewById(R.id.todo_list_row_remove).performClick();
        assertEquals(Arrays.asList("eggs"), names(list));
        assertEquals(0, count("todo", "name='milk'"));
        // Removing milk leaves the other place's cash untouched.
        assertEquals(1, count("todo", "name='cash'"));

        activity.findViewById(R.id.todo_list_return).performClick();
        assertTrue(activity.isFinishing());
    }
}
