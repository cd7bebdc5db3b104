package standin;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.h2.tools.RunScript;
import org.h2.tools.Server;

/**
 * Stand-in server, not part of the library: the one H2 database, in the SQL Server mode, that the
 * SQL Server, Vhayu and Bloomberg stand-ins of stubs/ keep their tables in. It lives in the memory
 * of the H2 TCP server at host:port, e.g. localhost:8194, for as long as that runs.
 */
public class StandInDatabase {
	public static final String DATABASE = "mem:standin";
	public static final String SETTINGS = ";DB_CLOSE_DELAY=-1;MODE=MSSQLServer;IGNORE_CATALOGS=TRUE"
			+ ";CASE_INSENSITIVE_IDENTIFIERS=TRUE;DATABASE_TO_UPPER=FALSE";

	// the account that the Vhayu and Bloomberg stand-ins log in with
	public static final String USER = "sa";
	public static final String PASSWORD = "";

	public static String url(String hostPort) {
		return "jdbc:h2:tcp://" + hostPort + "/" + DATABASE + SETTINGS;
	}

	public static Connection connect(String hostPort) throws SQLException {
		return DriverManager.getConnection(url(hostPort), USER, PASSWORD);
	}

	/**
	 * Starts the H2 TCP server on localhost:8194, the port of properties.xml and BB, and runs the
	 * SQL scripts in the database.
	 */
	public static Connection start(String... scripts) throws Exception {
		Server.createTcpServer("-tcpPort", "8194", "-ifNotExists").start();
		Connection db = connect("localhost:8194");
		for (String script : scripts)
			RunScript.execute(db, new FileReader(script));
		return db;
	}

	public static void main(String[] scripts) throws Exception {
		start(scripts);
		System.out.println("Stand-in server on localhost:8194. Ctrl-C stops it.");
	}
}
