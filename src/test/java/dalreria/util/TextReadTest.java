package dalreria.util;

import static org.junit.jupiter.api.Assertions.*;

import dalreria.io.StringMarkedInputStream;

import org.junit.jupiter.api.Test;

/** A reference type as an application defines one: its simple name tags the text form. */
class Principal extends ReferenceImpl {
}

/**
 * Text that show writes, read back from a marked string stream.
 */
class TextReadTest {

    @Test
    void aListOfReferencesReadsBackFromAStream() throws Exception {
	Principal alice = new Principal();
	alice.setName("Alice \"A\"");
	Principal bob = new Principal();
	bob.setName("Bob");
	String text = TextS.static_ShowList(ListS.list(alice, bob));

	List back = TextS.static_ReadList(new Principal(), new StringMarkedInputStream(text));
	assertEquals(2, ListS.length(back));
	assertEquals("Alice \"A\"", ((Principal) back.head()).getName());
	assertEquals("Bob", ((Principal) back.tail().head()).getName());
    }

    @Test
    void resetDropsWhatWasUnreadAfterTheMarkAndRestoresOnlyWhatWasPendingAtTheLatestMark()
	throws Exception {
	StringMarkedInputStream s = new StringMarkedInputStream("abc");
	s.mark(10);
	s.unread(s.read());
	s.reset();
	assertEquals('a', s.read());
	assertEquals('b', s.read());

	s.unread('b');
	s.mark(10);
	assertEquals('b', s.read());
	assertEquals('c', s.read());
	s.mark(10);
	s.reset();
	assertEquals(-1, s.read());
    }
}
