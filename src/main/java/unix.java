import org.unix4j.Unix4j;
import org.unix4j.builder.Unix4jCommandBuilder;

public
class unix {
	//Public variables (static access)
	public static Unix4jCommandBuilder j = Unix4j.builder();
}
