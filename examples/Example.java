/*
 * Logs on, writes 95.5 to one Sales cell, reads it back through a cellset and prints it, then
 * disposes each object before the one it came from.
 */
import com.ibm.cognos.tm1.API;
import com.ibm.cognos.tm1.Cellset;
import com.ibm.cognos.tm1.Cube;
import com.ibm.cognos.tm1.Server;

/**
 * Logs on to the sample server, writes a cell, reads it back and disposes of what it used.
 */
public class Example
{
	public static void main(String[] arrArgs) throws Exception
	{
		API api = API.initialize();
		Server server = api.logon("Planning", "admin", "apple", "Example");
		Cube cube = server.findCube("Sales");
		String[] arrCell = { "South", "Feb", "Sales" };
		
		cube.updateCell(arrCell, 95.5);
		Cellset cellset = cube.getCell(arrCell);
		// Moves onto the cellset's only row, as every reader in the tests does before calling a
		// field getter.
		cellset.getNext();
		System.out.println("Sales South Feb: " + cellset.getDoubleField(0));
		
		cellset.dispose();
		cube.dispose();
		server.dispose();
		api.dispose();
	}
}
