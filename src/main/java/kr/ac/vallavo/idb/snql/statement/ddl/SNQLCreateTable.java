/*
 * Holds a CREATE TABLE statement's name, columns and optional primary key, and toSQL turns them
 * into statement text. Each column is written as its name followed by its datatype enum constant's
 * name. Any primary key columns follow in a trailing clause.
 */
package kr.ac.vallavo.idb.snql.statement.ddl;

import java.util.Arrays;

import kr.ac.vallavo.idb.snql.clause.SNQLAttribute;
import kr.ac.vallavo.idb.snql.clause.SNQLConstant;
import kr.ac.vallavo.idb.snql.relation.Datatype;
import kr.ac.vallavo.idb.snql.statement.SNQLDDLStatement;

public class SNQLCreateTable extends SNQLDDLStatement	{
	
	private SNQLAttribute[] attributes;
	private SNQLAttribute[] primaryKey;
	
	public SNQLCreateTable(SNQLConstant name, SNQLAttribute[] attributes, SNQLAttribute[] primaryKey)	{
		super(name);
		this.attributes = attributes;
		this.primaryKey = primaryKey;
	}

	@Override
	public String toString() {
		return super.toString() + "\n" + 
				"SNQLCreateTable\n" +
				"\tattributes: " + Arrays.toString(attributes) + "\n" +
				"\tprimaryKey: " + Arrays.toString(primaryKey);				
	}
	
	public SNQLAttribute[] getAttributes()	{
		return this.attributes;
	}
	
	public SNQLAttribute[] getPrimaryKey()	{
		return this.primaryKey;
	}

	@Override
	public String toSQL() {
		
		// Produces a column list such as "CREATE TABLE sensors (id INTEGER, name STRING, PRIMARY
		// KEY (id));" using each datatype's enum name.
		String createTableSql = "CREATE TABLE " + getName() + " (";
		
		//First-ly,append table attributes
		SNQLAttribute attribute = attributes[0];
		// The first column is written without a separator so the loop below can prefix each later
		// one with ", ". An empty attributes array makes the index above throw, so at least one
		// column is required.
		String attributeName = attribute.getName();
		// Unwraps the attribute's datatype object to its Datatype enum, whose name() is the text
		// written after the column name.
		Datatype attributeDatatype = attribute.getDatatype().getDatatype();
		String defineAttribute = attributeName + " " + attributeDatatype.name();
		
		createTableSql += defineAttribute; 
		
		for(int i = 1; i < attributes.length; i++)	{			
			attribute = attributes[i];
			attributeName = attribute.getName();
			attributeDatatype = attribute.getDatatype().getDatatype();
			
			defineAttribute = ", " + attributeName + " " + attributeDatatype.name();
			createTableSql += defineAttribute;			
		}
		
		//append primary key
		if(primaryKey != null && primaryKey.length != 0)	{
			String definePrimaryKey = ", PRIMARY KEY (";
			
			definePrimaryKey += primaryKey[0].getName();
			
			for(int i = 1; i < primaryKey.length; i++)	{
				definePrimaryKey += ", " + primaryKey[i].getName();
			}
			
			definePrimaryKey += ")";
			
			createTableSql += definePrimaryKey;
		}
		
		// Closes the column list and ends the statement with a semicolon.
		createTableSql += ");";
		
		return createTableSql;
	}

}
