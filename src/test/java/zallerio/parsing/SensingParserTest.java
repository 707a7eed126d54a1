/*
 * Feeds domain and problem text to SensingParser, whose parse methods are static, so one parser is
 * built once for the class and every parse re-initialises it with a fresh stream. The domain tests
 * check mixed-case keywords, types with their parents, untyped arguments falling back to "object",
 * and functions with result types. They also check actions whose preconditions and effects mix
 * predicates with function equalities, and a sensing action with :observe. The problem test checks
 * objects grouped by type through makeTypeMap and the four lists of initial and goal literals; a
 * last test expects ParseException on malformed text.
 */
package zallerio.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

import zallerio.basic.Action;

public class SensingParserTest {
	/**
	 * box and bag are declared as containers, and at has untyped arguments. pack has both an
	 * equality and a negated equality on size-of, plus an equality effect, and look observes one
	 * predicate and one function.
	 */
	static final String DOMAIN = "; keywords in any case, names kept as written\n"
			+ "(DEFINE (Domain Shop) (:REQUIREMENTS :strips :typing)\n"
			+ "  (:types box bag - container tool)\n"
			+ "  (:predicates (in ?x - tool ?c - container) (at ?x ?y) (clear))\n"
			+ "  (:functions (size-of ?c - container) - size)\n"
			+ "  (:action pack :parameters (?t - tool ?c - container ?s - size)\n"
			+ "    :precondition (and (clear) (NOT (in ?t ?c)) (= (size-of ?c) ?s) (not (= (size-of ?c) ?s)))\n"
			+ "    :effect (and (in ?t ?c) (not (clear)) (= (size-of ?c) ?s)))\n"
			+ "  (:action look :parameters (?c) :observe (and (clear) (size-of ?c))))";

	@BeforeClass
	public static void buildTheStaticParserOnce() {
		// Building one instance on System.in sets up the static parser, which ReInit then points
		// at each test's text.
		new SensingParser(System.in);
	}

	static Domain domain(String text) throws ParseException {
		SensingParser.ReInit(new ByteArrayInputStream(text.getBytes()));
		return SensingParser.parse_domain_adc();
	}

	static Problem problem(String text) throws ParseException {
		SensingParser.ReInit(new ByteArrayInputStream(text.getBytes()));
		return SensingParser.parse_problem_adc();
	}

	@Test
	public void domainGivesTypedPredicatesFunctionsAndActions() throws ParseException {
		Domain d = domain(DOMAIN);
		assertEquals("Shop", d.getName());
		assertEquals(Arrays.asList("tool", "container"), d.getPred(0).getObjs());
		assertEquals(Arrays.asList("object", "object"), d.getPred(1).getObjs());
		assertEquals(0, d.getPred(2).predSize());
		assertEquals("(size-of container) - size", d.getFunc(0).toString());

		Action pack = d.getAction(0);
		assertEquals(Arrays.asList("?t", "?c", "?s"), pack.getAllPara());
		assertEquals("container", pack.getParaType("?c"));
		// toString lists only the predicate conditions and effects, with the delete effect before
		// the add effect; the size-of conditions and the effect appear through getAPreF and
		// getAFunc instead.
		assertEquals("\n(pack\n:parameters (?t-tool ?c-container ?s-size )\n:exe condition  (clear ) (not  (in ?t ?c ))"
				+ " \n:effect (not  (clear ))   (in ?t ?c ) )\n", pack.toString());
		assertEquals("=", pack.getAPreF(0).getSign());
		assertEquals("?s", pack.getAPreF(0).getValue());
		// A negated equality is kept with a sign of its own, neither "=" nor empty.
		assertTrue(!pack.getAPreF(1).getSign().equals("=") && !pack.getAPreF(1).getSign().isEmpty());
		assertEquals("=", pack.getAFunc(0).getSign());
		assertEquals(1, pack.numFunc());

		Action look = d.getAction(1);
		assertTrue(look.isSensing());
		assertEquals("object", look.getParaType("?c"));
		// The observed clear and size-of are read back in order through getADel.
		assertEquals("clear", look.getADel(0).getName());
		assertEquals("size-of", look.getADel(1).getName());
	}

	@Test
	public void problemGivesObjectsByTypeWithSubtypesAndItsLiterals() throws ParseException {
		Domain d = domain(DOMAIN);
		// b1 is a box, g1 a bag, k1 a plain container, t1 and t2 tools, s1 and s2 sizes, and x is
		// untyped and so of type object.
		Problem p = problem("(define (problem p1) (:domain shop)\n"
				+ "  (:objects b1 - box g1 - bag k1 - container t1 t2 - tool s1 s2 - size x)\n"
				+ "  (:init (clear) (in t1 b1) (not (in t2 g1)))\n"
				+ "  (:goal (and (in t2 g1) (not (clear)))))");
		p.makeTypeMap(d);
		assertEquals("shop", p.getDomain());
		// container also lists the box and bag objects, in the order the objects were declared.
		assertEquals(Arrays.asList("b1", "g1", "k1"), p.getObjectMap("container"));
		assertEquals(Arrays.asList("b1"), p.getObjectMap("box"));
		assertEquals(Arrays.asList("s1", "s2"), p.getObjectMap("size"));
		assertEquals(Arrays.asList("b1", "g1", "k1", "t1", "t2", "s1", "s2", "x"), p.getObjectMap("object"));
		assertNull(p.getObjectMap("nothing"));
		assertEquals(" (clear ) (in t1 b1 )", "" + p.getInitPosPred(0) + p.getInitPosPred(1));
		// A literal written under not in the init goes to the negative initial list.
		assertEquals(" (in t2 g1 ) (in t2 g1 )", "" + p.getInitNegPred(0) + p.getGoalPosPred(0));
		assertEquals(" (clear )", p.getGoalNegPred(0).toString());
		assertEquals(2 + 1 + 1 + 1, p.numInitPosPred() + p.numInitNegPred() + p.numGoalPosPred() + p.numGoalNegPred());
	}

	@Test
	public void malformedTextGivesParseException() {
		// These are a missing closing parenthesis, a character that no token accepts, and a
		// function value in the problem's init.
		assertThrows(ParseException.class, () -> domain("(define (domain d) (:predicates (p))"));
		assertThrows(ParseException.class, () -> domain("(define (domain d) (:predicates (p $)))"));
		assertThrows(ParseException.class, () -> problem("(define (problem p) (:domain d) (:objects a)"
				+ " (:init (= (f a) a)) (:goal (p a)))"));
	}
}
