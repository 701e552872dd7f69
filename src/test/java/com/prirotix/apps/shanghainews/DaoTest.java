/*
 * Runs the two DAOs on Robolectric's application database, checking that website lookups go by
 * feed reference and that deleting one favourite leaves the other in place.
 */
package com.prirotix.apps.shanghainews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.prirotix.apps.shanghainews.classes.AllList;
import com.prirotix.apps.shanghainews.classes.Favourites;
import com.prirotix.apps.shanghainews.db.EmployeeDAO;
import com.prirotix.apps.shanghainews.db.FavouriteDAO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

	@Test
	public void aWebsiteIsFoundByItsFeedReferenceNotItsId() {
		EmployeeDAO websites = new EmployeeDAO(RuntimeEnvironment.getApplication());
		AllList website = new AllList();
		website.setId(5);
		website.setIdRef(9);
		website.setName("City Daily");
		websites.save(website);
		// checkAllListExists searches idref, so 9 finds the row and the id 5 finds nothing.
		assertEquals("City Daily", websites.checkAllListExists(9).getName());
		assertNull(websites.checkAllListExists(5));
	}

	@Test
	public void deletingAFavouriteRemovesThatOneAndTheCountFollows() {
		FavouriteDAO favourites = new FavouriteDAO(RuntimeEnvironment.getApplication());
		for (String name : new String[]{"City Daily", "Harbour Times"}) {
			Favourites favourite = new Favourites();
			favourite.setName(name);
			favourites.save(favourite);
		}
		// Lists come back in id order, so index 0 is City Daily, the one saved first.
		Favourites first = favourites.getEmployees().get(0);
		favourites.delete(first);
		assertEquals(1, favourites.getTableCount());
		// Looking up the deleted id now returns null, and the one row left is Harbour Times.
		assertNull(favourites.getEmployee(first.getId()));
		assertEquals("Harbour Times", favourites.getEmployees().get(0).getName());
	}
}
