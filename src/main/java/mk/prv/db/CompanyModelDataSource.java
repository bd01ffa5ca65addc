/*
 * Stores companies in the SQLite "companies" table. Once open() has been called, it inserts a
 * company and returns the stored row, deletes a company by local row id, and lists every company.
 * Rows are turned into models by a private positional mapper, so the column list and that mapper
 * must stay aligned.
 */
package mk.prv.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import mk.prv.models.CompanyModel;

public class CompanyModelDataSource {
	// Database fields
			private SQLiteDatabase database;
			private MySQLiteHelper dbHelper;
			/**
			 * Twelve columns. Index n here is the index read by cursorToCompanyModel, so adding or
			 * moving one means changing both.
			 */
			private String[] allColumns = { 
					"_id",
					"company_id",
					"name", 
					"description",
					"email", 
					"webpage",
					"logo",
					"latitude",
					"longitude",
					"industry",
					"city",
					"numAdverts" };
			
			 public CompanyModelDataSource(Context context) {
				    dbHelper = new MySQLiteHelper(context);
			   }
			 
			 public void open() throws SQLException {
				    database = dbHelper.getWritableDatabase();
				  }

				  public void close() {
				    dbHelper.close();
				  }
				  
				  /**
				   * _id is not supplied, so SQLite assigns it. Coordinates and the advert count go
				   * in as the string fields of the model, and they come back as strings.
				   */
				  public CompanyModel createCompanyModel(CompanyModel companyModel) {
					    ContentValues values = new ContentValues();
					    values.put("company_id" , companyModel.company_id);
					    values.put("name", companyModel.name);
					    values.put("description", companyModel.description);
					    values.put("email",companyModel.email);
					    values.put("webpage",companyModel.webpage);
					    values.put("logo",companyModel.logo);
					    values.put("latitude",companyModel.latitude);
					    values.put("longitude",companyModel.longitude);
					    values.put("industry" ,companyModel.industry);
					    values.put("city" ,companyModel.city);
					    values.put("numAdverts" ,companyModel.numAdverts);
					    
					    long insertId = database.insert("companies", null,values);
					    // Reads the new row back by its assigned _id. If the insert failed, the id
					    // is -1, no row matches, and the getters in the mapper fail.
					    Cursor cursor = database.query("companies",allColumns, "_id" + "=" + insertId, null,null, null, null);
					    cursor.moveToFirst();
					    CompanyModel newCompanyModel = cursorToCompanyModel(cursor);
					    cursor.close();
					    return newCompanyModel;
				  }
				  
				  /**
				   * Private, unlike the mappers in the other data sources, so no other class can
				   * reuse it.
				   */
				  private CompanyModel cursorToCompanyModel(Cursor cursor) {
					    CompanyModel companyModel = new CompanyModel();
					    
					    companyModel.id = cursor.getLong(0);
					    companyModel.company_id = cursor.getString(1);
					    companyModel.name = cursor.getString(2);
					    companyModel.description = cursor.getString(3);
					    companyModel.email = cursor.getString(4); 
					    companyModel.webpage = cursor.getString(5);
					    companyModel.logo = cursor.getString(6);
					    companyModel.latitude = cursor.getString(7);
					    companyModel.longitude = cursor.getString(8);
					    companyModel.industry  = cursor.getString(9);
					    companyModel.city = cursor.getString(10);
					    companyModel.numAdverts = cursor.getString(11);
					    
					    return companyModel;
				}
				  
				  /**
				   * Deletes by the local _id, not company_id. The model must therefore come from a
				   * read that filled id.
				   */
				  public void deleteCompany(CompanyModel companyModel) {
					    long id = companyModel.id;
					    System.out.println("Comment deleted with id:" + id);
					    database.delete("companies", "_id" + "=" + id, null);
					  }
					
					/**
					 * Returns rows in whatever order the query yields, since no ORDER BY is given.
					 * An empty table gives an empty list.
					 */
					public List<CompanyModel> getAllCompanies() {
					    List<CompanyModel> companies = new ArrayList<CompanyModel>();

					    Cursor cursor = database.query("companies", allColumns, null, null, null, null, null);

					    cursor.moveToFirst();
					    while (!cursor.isAfterLast()) {
					      CompanyModel companyModel = cursorToCompanyModel(cursor);
					      companies.add(companyModel);
					      cursor.moveToNext();
					    }
					    // make sure to close the cursor
					    cursor.close();
					    return companies;
					  }

}
