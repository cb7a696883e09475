package fr.renrania.core.api.database;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultSetToJson {

    /**
     * Convertit un ResultSet en JSON.
     * Chaque colonne du ResultSet est convertie et stockée dans l'objet JSON.
     *
     * @param rs Le ResultSet à convertir.
     * @return Un objet JSONObject représentant les données du ResultSet.
     * @throws SQLException En cas d'erreur lors de l'extraction des données du ResultSet.
     */
    public static JSONObject convert(ResultSet rs) throws SQLException {
        // Reads only the row the cursor is on, so the caller must have moved it with next().
        // Indexes are 1-based, so three columns read i = 1, 2, 3.
        ResultSetMetaData md = rs.getMetaData();
        JSONObject row = new JSONObject();

        int columnCount = md.getColumnCount();

        // Duplicate column names overwrite each other, so the last column wins. SQL NULL values
        // end up absent, because put with a null value removes the key.
        for (int i = 1; i <= columnCount; i++) {
            // A failure on any column aborts the whole row, rethrown unchecked with its 1-based
            // index.
            try {
                // Obtenir le nom de la colonne
                String columnName = md.getColumnName(i);
                // Convertir la valeur de la colonne en objet approprié
                Object value = rs.getObject(i);
                // Ajouter la colonne et sa valeur au JSON
                row.put(columnName, value);
            } catch (SQLException | JSONException e) {
                throw new RuntimeException("Error processing column " + i, e);
            }
        }

        return row;
    }
}
