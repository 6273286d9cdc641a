/*
 * Callback that receives the name of the table announced by DBHelper.notifyDataChanged.
 */
package vallario.ar.db;

public interface DataChangeListener {
	public void onDataChanged(String table);
}
