/*
 * Data written as a string and saved under the name given by setPrefName.
 */
package extend.save;

public interface IDataSave {
    String toStringData();

    String getStringData();

    void setPrefName(String name);

    void save();
}
