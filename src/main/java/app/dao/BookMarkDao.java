/*
 * Declares bookmark storage: read all stored bookmarks, and delete or insert one.
 */
package app.dao;

import com.symedor.mylocation.datalayers.model.BookMarkModel;

import java.util.List;

public interface BookMarkDao {
    List<BookMarkModel> getAll();

    void delete(BookMarkModel blm);

    void insert(BookMarkModel blm);


}
