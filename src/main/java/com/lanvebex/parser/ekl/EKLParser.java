/*
 * Parses a single EKL rule from an input stream by recursive descent. Each grammar method, on
 * recognizing its construct, calls the EKLInterpreter to record the rule name, signature,
 * arguments and local variables, and to build expression and instruction objects. The static parse
 * method registers the parser with the interpreter, runs Start, and turns parser and lexer errors
 * into EKLParseException with position data. All grammar methods share one linked chain of Token
 * objects: token is the last consumed token, jj_ntk caches the kind of the next one, and
 * jj_consume_token advances or throws. Where one token cannot choose a branch, the jj_2_* guards
 * run non-consuming jj_3* scans over the same chain, and the jj_la1 and JJCalls records let
 * generateParseException list the tokens that were expected.
 */
package com.lanvebex.parser.ekl;

import com.lanvebex.EKLEngine.EKLInterpreter;
import com.lanvebex.EKLEngine.EKLParseException;
import com.lanvebex.EKLEngine.EKLParserAbstract;
import com.lanvebex.EKLEngine.javagenerator.ControlFlowInvocation;
import com.lanvebex.EKLEngine.javagenerator.ExpressionInvocation;
import com.lanvebex.EKLEngine.javagenerator.Writable;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Start returns nothing, so a full parse reports its result only through the EKLInterpreter passed
 * down every grammar method; token kind constants come from EKLParserConstants.
 */
public class EKLParser extends EKLParserAbstract implements EKLParserConstants {

  /**
   * Lexer that supplies the next Token whenever the linked chain has no successor yet; the
   * constructors and ReInit overloads set or reset it.
   */
  public EKLParserTokenManager token_source;
  /**
   * Character source read by token_source; only the stream and Reader constructors set it, so the
   * stream-based ReInit overloads need a parser built from a stream or Reader.
   */
  SimpleCharStream jj_input_stream;
  /**
   * Last consumed token; it starts as an empty placeholder whose next field is filled with the
   * first real token, and every lookahead walks forward from here through next.
   */
  public Token token;
  /**
   * Next token as fetched by jj_ntk(), kept so the peek needs no second walk.
   */
  public Token jj_nt;
  /**
   * Kind of the token after token, or -1 when not yet known; every consume resets it to -1, so the
   * repeated jj_ntk==-1?jj_ntk():jj_ntk pattern lexes each position at most once.
   */
  private int jj_ntk;
  /**
   * During a speculative scan, jj_scanpos is the token just examined and jj_lastpos the furthest
   * token reached so far; both start at token when a jj_2_* guard begins.
   */
  private Token jj_scanpos;
  private Token jj_lastpos;
  /**
   * Remaining lookahead budget of the running scan; jj_scan_token lowers it only when the scan
   * reaches a token further than jj_lastpos.
   */
  private int jj_la;

    /**
     * parse the given EKL input stream
     */
    public static void parse(InputStream in, EKLInterpreter interpreter) throws IOException {
        EKLParser parser;
        try {
            // SimpleCharStream is given the encoding name "UTF8"; an unsupported name is wrapped
            // by the constructor in a RuntimeException, which passes through this method's catch
            // blocks.
            parser = new EKLParser(in, "UTF8");
            // Set before Start and cleared in the finally block, so the interpreter holds a parser
            // reference only while this parse runs, whether it succeeds or throws.
            interpreter.setEKLParser(parser);
            parser.Start(interpreter);
        } catch (ParseException e) {
        	// For a grammar error the position given is that of currentToken.next, the first token
        	// that failed to match, because generateParseException builds the exception around the
        	// last consumed token; line and column are -1 if either token is absent.
        	StringBuffer error = new StringBuffer("EKL:\n");
        	error.append(e.getMessage());
            throw new EKLParseException(error.toString(), true, e.currentToken != null && e.currentToken.next != null ? e.currentToken.next.beginLine : -1
                    , e.currentToken != null && e.currentToken.next != null ? e.currentToken.next.beginColumn : -1);
        } catch (TokenMgrError e) {
        	// Lexer errors carry no token, so this EKLParseException is built with the message
        	// alone and no line or column.
        	StringBuffer error = new StringBuffer("EKL:\n");
        	error.append(e.getMessage());
            throw new EKLParseException(error.toString(), false);
        } finally {
        	// Runs on success and on every thrown exception, including RuntimeException, so the
        	// interpreter never keeps a parser from a finished parse.
        	interpreter.setEKLParser(null);
        }
    }

    /**
     * @return the current line of the current parsed token, -1 if no token
     */
    public int getCurrentLine() {
        // token is the last consumed token, so this is where the most recently matched token
        // starts; the next, only peeked token is not counted. IfBloc, ForBloc and Action read it
        // right after their headers or bodies.
        if(token != null)
            return token.beginLine;
        return -1;
    }
    /**
     * @return the current column of the current parsed token, -1 if no token
     */
    public int getCurrentColumn() {
        if(token != null)
            return token.beginColumn;
        return -1;
    }
  /**
   * check type is a boolean
   * @param expression check this expression 
   * @param message in case of error 
   */
  public void checkBooleanExpression(EKLInterpreter interpreter, ExpressionInvocation expression, String message) {
    // The expression type must be a kind of the mapping type found under the name Boolean. The
    // error position is the current token, the end of the checked expression: for "if x + 1 {" the
    // check runs after 1 is consumed and before the brace, so the position reported is that of 1.
    if( !expression.getType().isaKindOf(interpreter.getMapping().findMappingType("Boolean", true)) )
        throw new EKLParseException(message, true, getCurrentLine(), getCurrentColumn());
  }

/**
 * Start -> "#" RuleBloc EOF
 */
  public final void Start(EKLInterpreter interpreter) throws ParseException, IOException {
    // Any text after the rule is an error rather than being ignored.
    jj_consume_token(HASH);
    // HASH is consumed first, so RuleBloc starts at the rule keyword; the trailing EOF check is
    // what rejects extra input.
    RuleBloc(interpreter);
    jj_consume_token(EOF);
  }

/**
 * Name given plain or quoted; quotes are stripped
 */
  public final String NameWithOrWithoutQuote() throws ParseException {
  Token n = null;
    // Peeks the next token kind without consuming it; the cached jj_ntk is reused if already
    // known, otherwise jj_ntk() lexes and links the next token.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case NAME:
      n = jj_consume_token(NAME);
     return n.image;
    case STRING:
      n = jj_consume_token(STRING);
     // Drops the first and last character of the token text, so "abc" with quotes yields abc; the
     // token is assumed to be at least two characters long, as a quoted token is.
     return n.toString().substring(1,n.toString().length()-1);
    case QUOTED_NAME:
      n = jj_consume_token(QUOTED_NAME);
     return n.toString().substring(1,n.toString().length()-1);
    default:
      // Records in jj_la1 that this choice point failed at the current jj_gen, then
      // jj_consume_token(-1) cannot match a lexed token and throws the detailed ParseException
      // listing the expected kinds. Every default branch of this form in this class works the same
      // way with its own jj_la1 slot.
      jj_la1[0] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

/**
 * Unquoted name
 */
  public final String Name() throws ParseException {
  Token n = null;
    n = jj_consume_token(NAME);
    return n.image;
  }

/**
 * Signature -> "(" Arguments ")" ":" ReturnedType
 */
  public final void Signature(EKLInterpreter interpreter) throws ParseException {
  String type = null;
    jj_consume_token(LPAREN);
    // Arguments may match nothing, so "()" followed by COLON and a type is a valid signature with
    // no arguments.
    Arguments(interpreter);
    jj_consume_token(RPAREN);
    jj_consume_token(COLON);
    // The returned type must be a plain NAME; unlike argument types it cannot be given as a STRING
    // or QUOTED_NAME.
    type = Name();
    interpreter.setReturnedType(type);
  }

/**
 * Arguments -> (Argument ("," Argument)*)?
 */
  public final void Arguments(EKLInterpreter interpreter) throws ParseException {
    // An empty argument list is allowed: any token other than a NAME leaves it empty.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case NAME:
      Argument(interpreter);
      label_1:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case COMMA:
          ;
          break;
        default:
          jj_la1[1] = jj_gen;
          break label_1;
        }
        jj_consume_token(COMMA);
        Argument(interpreter);
      }
      break;
    default:
      jj_la1[2] = jj_gen;
    }
  }

/**
 * Argument -> Name ":" IoMode NameWithOrWithoutQuote
 */
  public final void Argument(EKLInterpreter interpreter) throws ParseException {
  String argName = null;
  String direction = null;
    argName = Name();
    jj_consume_token(COLON);
    direction = IoMode();
    // Java evaluates the call's arguments left to right, so the type name is read here after the
    // name and direction. The interpreter receives type, name and direction, in a different order
    // from the source: "count : #In Integer" gives addArgument("Integer", "count", "In").
    interpreter.addArgument(NameWithOrWithoutQuote(),argName,direction);
  }

/**
 * IoMode -> "#" ("In"|"Out"|"InOut")
 */
  public final String IoMode() throws ParseException {
    // The returned direction is a fixed string, not the token image, so callers get exactly "In",
    // "Out" or "InOut".
    jj_consume_token(HASH);
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case IN_ARGUMENT:
      jj_consume_token(IN_ARGUMENT);
      return "In";
    case OUT_ARGUMENT:
      jj_consume_token(OUT_ARGUMENT);
      return "Out";
    case INOUT_ARGUMENT:
      jj_consume_token(INOUT_ARGUMENT);
      return "InOut";
    default:
      jj_la1[3] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

/**
 * Comparison -> Expression (comparison operator Expression)?
 */
  public final ExpressionInvocation Comparison(EKLInterpreter interpreter) throws ParseException {
  ExpressionInvocation e    = null;
  ExpressionInvocation e2   = null;
  Token              op = null;
    e = Expression(interpreter);
    // At most one comparison operator is taken: in "a < b < c" only "a < b" is built, and the
    // second operator is left to the caller, which does not expect it and fails.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case EQUAL:
    case NOT_EQUAL:
    case LESS:
    case LESS_EQUAL:
    case GREATER:
    case GREATER_EQUAL:
    case IS:
    case ISNOT:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case NOT_EQUAL:
        op = jj_consume_token(NOT_EQUAL);
        break;
      case LESS:
        op = jj_consume_token(LESS);
        break;
      case LESS_EQUAL:
        op = jj_consume_token(LESS_EQUAL);
        break;
      case EQUAL:
        op = jj_consume_token(EQUAL);
        break;
      case IS:
        op = jj_consume_token(IS);
        break;
      case ISNOT:
        op = jj_consume_token(ISNOT);
        break;
      case GREATER:
        op = jj_consume_token(GREATER);
        break;
      case GREATER_EQUAL:
        op = jj_consume_token(GREATER_EQUAL);
        break;
      default:
        jj_la1[4] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      e2 = Expression(interpreter);
        // Comparisons are built through makeExpressionMethod with the operator image, whereas
        // arithmetic operators go through makeExpressionBinaryFunction.
        e = interpreter.makeExpressionMethod(e, op.image, e2);
      break;
    default:
      jj_la1[5] = jj_gen;
    }
    return e;
  }

/**
 * Expression -> AdditiveExpression
 */
  public final ExpressionInvocation Expression(EKLInterpreter interpreter) throws ParseException {
    return AdditiveExpression(interpreter,null,null);
  }

/**
 * AdditiveExpression -> MultiplicativeExpression ("+"|"-") AdditiveExpression|MultiplicativeExpression
 */
  public final ExpressionInvocation AdditiveExpression(EKLInterpreter interpreter, List operandsList, List operatorsList) throws ParseException {
  List operands  = null;
  List operators = null;
  ExpressionInvocation first     = null;
  String             operator  = null;
    // A null operandsList marks the outermost call, which creates the shared lists; nested calls
    // get the same lists and only append to them.
    operands = (operandsList == null) ? new ArrayList() : operandsList;
    operators = (operatorsList == null) ? new ArrayList() : operatorsList;
    // Each operand is a MultiplicativeExpression started with fresh null lists, so it folds its
    // own products before being added here; "a + b * c" collects the operands a and (b * c).
    operands.add(MultiplicativeExpression(interpreter,null,null));
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case MINUS:
    case PLUS:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case MINUS:
        operator = jj_consume_token(MINUS).image;
        operators.add(operator);
        break;
      case PLUS:
        operator = jj_consume_token(PLUS).image;
        operators.add(operator);
        break;
      default:
        jj_la1[6] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      // The nested call's return value is ignored: a call that received lists leaves firstExpr
      // null and returns null, and its work is in the appended operands and operators.
      AdditiveExpression(interpreter,operands,operators);
      break;
    default:
      jj_la1[7] = jj_gen;
    }
    // nested calls only collect operands; the outermost call folds them from left to right
    ExpressionInvocation firstExpr=null;
    // With n operands there are n - 1 operators and operator i-1 joins the result so far with
    // operand i. For "10 - 4 + 1" the lists are [10, 4, 1] and ["-", "+"], built as (10 - 4) + 1,
    // which is 7, not 5.
    if(operandsList == null) {
      int size = operands.size();
    firstExpr = (ExpressionInvocation)operands.get(0);
      for (int i=1; i<size; i++) {
      first = (ExpressionInvocation)operands.get(i);
      firstExpr = interpreter.makeExpressionBinaryFunction(firstExpr, ((String)operators.get(i-1)), first);
    }
        }
    return firstExpr;
  }

/**
 * MultiplicativeExpression -> PowerExpression ("*"|"/") MultiplicativeExpression|PowerExpression
 */
  public final ExpressionInvocation MultiplicativeExpression(EKLInterpreter interpreter, List operandsList, List operatorsList) throws ParseException {
  List operands  = null;
  List operators = null;
  ExpressionInvocation first = null;
  String             operator  = null;
    operands = (operandsList == null) ? new ArrayList() : operandsList;
    operators = (operatorsList == null) ? new ArrayList() : operatorsList;
    operands.add(PowerExpression(interpreter,null,null));
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case SLASH:
    case STAR:
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case SLASH:
        operator = jj_consume_token(SLASH).image;
        operators.add(operator);
        break;
      case STAR:
        operator = jj_consume_token(STAR).image;
        operators.add(operator);
        break;
      default:
        jj_la1[8] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      MultiplicativeExpression(interpreter,operands, operators);
      break;
    default:
      jj_la1[9] = jj_gen;
    }
    // Same left fold as AdditiveExpression: "8 / 4 * 2" gives operands [8, 4, 2] and operators
    // ["/", "*"], built as (8 / 4) * 2, which is 4, not 1.
    ExpressionInvocation firstExpr=null;
    if(operandsList == null) {
    int size = operands.size();
        firstExpr = (ExpressionInvocation)operands.get(0);
      for (int i=1; i<size; i++) {
      first = (ExpressionInvocation)operands.get(i);
      firstExpr = interpreter.makeExpressionBinaryFunction(firstExpr, ((String)operators.get(i-1)), first);
    }
        }
    return firstExpr;
  }

/**
 * PowerExpression -> SimpleExpression "^" PowerExpression|SimpleExpression
 */
  public final ExpressionInvocation PowerExpression(EKLInterpreter interpreter, List operandsList, List operatorsList) throws ParseException {
  List operands  = null;
  List operators = null;
  ExpressionInvocation first = null;
  String             operator  = null;
    operands = (operandsList == null) ? new ArrayList() : operandsList;
    operators = (operatorsList == null) ? new ArrayList() : operatorsList;
    // Operands are full SimpleExpressions, which include their own leading minus, so "-2 ^ 2" is
    // built as (-2) ^ 2 and not -(2 ^ 2).
    operands.add(SimpleExpression(interpreter));
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case POWER:
      operator = jj_consume_token(POWER).image;
      operators.add(operator);
      // Same list scheme, but the outermost call folds powers from the right: operands 2, 3, 2
      // are built as 2 op (3 op 2), which gives 512.
      PowerExpression(interpreter,operands,operators);
      break;
    default:
      jj_la1[10] = jj_gen;
    }
    ExpressionInvocation firstExpr = null;
    if(operandsList == null) {
    int size = operands.size();
    // The fold starts from the last operand and walks back, and operator i joins operand i on the
    // left with everything already built on the right.
    firstExpr = (ExpressionInvocation)operands.get(size-1);
      for (int i=size-2; i>=0; i--) {
      first = (ExpressionInvocation)operands.get(i);
      firstExpr = interpreter.makeExpressionBinaryFunction(first, ((String)operators.get(i)), firstExpr);
    }
        }
    return firstExpr;
  }

/**
 * SimpleExpression -> ("-")? (Function|Constant|"(" Predicate ")"|Variable) (Method|Attribute)* (":" Type)?
 */
  public final ExpressionInvocation SimpleExpression(EKLInterpreter interpreter) throws ParseException {
  ExpressionInvocation c = null;
  Token              u = null;
  String             luop = null;
  String casting = null;
  Token f = null;
    // A leading MINUS is only remembered here; it is applied at the very end, after methods,
    // attributes and any cast.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case MINUS:
      u = jj_consume_token(MINUS);
        luop = u.image;
      break;
    default:
      jj_la1[11] = jj_gen;
    }
    // A function call and a variable both start with a NAME; two tokens of lookahead choose
    // Function only when the name is followed by what starts a parameter list.
    if (jj_2_1(2)) {
      c = Function(interpreter);
    } else {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case BOOLEAN:
      case NULL:
      case STRING:
      case STRING2:
      case INTEGER:
      case REAL:
        c = Constant(interpreter);
        break;
      case NAME:
        // A NAME that the Function guard rejected is taken as a variable reference.
        c = interpreter.makeExpressionVariable2(Variable());
        break;
      // A parenthesized Predicate lets and, or and comparisons appear inside arithmetic, as in "(a
      // < b) : Boolean" or "(x or y)".
      case LPAREN:
        jj_consume_token(LPAREN);
        c = Predicate(interpreter);
        jj_consume_token(RPAREN);
        break;
      default:
        jj_la1[12] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    label_2:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case DOT:
        ;
        break;
      default:
        jj_la1[13] = jj_gen;
        break label_2;
      }
      // Method and attribute both start with a DOT; three tokens of lookahead take Method when a
      // name and parameter list follow, otherwise Attribute.
      if (jj_2_2(3)) {
        // Method returns the call built by the two-argument makeExpressionMethod, which is then
        // attached to the receiver c. A chain such as a.b().c is built left to right: method b on
        // a, then attribute c on that result.
        c = interpreter.makeExpressionMethod(c, Method(interpreter));
      } else {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case DOT:
          // Attribute consumes the DOT itself and returns only the segment name, which
          // makeExpressionAttribute attaches to the expression built so far.
          c = interpreter.makeExpressionAttribute(c, Attribute());
          break;
        default:
          jj_la1[14] = jj_gen;
          jj_consume_token(-1);
          throw new ParseException();
        }
      }
    }
    // The cast is taken only when COLON is followed by a NAME or a STRING; otherwise COLON is left
    // for the caller.
    if (jj_2_3(2)) {
      jj_consume_token(COLON);
          // cast to the named type
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case NAME:
        casting = jj_consume_token(NAME).toString();
        break;
      case STRING:
        f = jj_consume_token(STRING);
       casting = f.toString().substring(1,f.toString().length()-1);
        break;
      default:
        jj_la1[15] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      // The cast wraps the whole chain built so far, so in a.b : "T" the attribute b is cast; a
      // STRING type name has its quotes removed first.
      c = interpreter.makeExpressionCast(casting, c);
    }
    // Because the unary minus is applied last, "-x.abs()" negates the method result and "-x : T"
    // negates the cast value.
    if(luop != null) {
        c = interpreter.makeExpressionUnaryFunction(luop,c);
    }
    return c;
  }

/**
 * = Functions,Methods,Attributes
 */

/**
 * Function -> Name Parameters
 */
  public final ExpressionInvocation Function(EKLInterpreter interpreter) throws ParseException {
    // Java evaluates these arguments left to right, so Name() consumes the name before Parameters
    // reads the opening parenthesis; swapping them would read the tokens in the wrong order.
    return interpreter.makeExpressionFunction(Name(),Parameters(interpreter));
  }

/**
 * Method -> "." Name Parameters
 */
  public final ExpressionInvocation Method(EKLInterpreter interpreter) throws ParseException {
    jj_consume_token(DOT);
    // As in Function, the name must be consumed before Parameters, which argument order
    // guarantees.
    return interpreter.makeExpressionMethod(Name(),Parameters(interpreter));
  }

/**
 * Parameters -> "(" (Predicate ("," Predicate)*)? ")"
 */
  public final List Parameters(EKLInterpreter interpreter) throws ParseException {
  List params = new ArrayList();
    jj_consume_token(LPAREN);
    // These cases are the tokens that can start a Predicate, matching what SimpleExpression
    // accepts first. Any other token, such as RPAREN in "f()", leaves the list empty but non-null.
    // A new kind of primary expression would need its first token added here.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case BOOLEAN:
    case MINUS:
    case LPAREN:
    case INTEGER:
    case REAL:
    case NULL:
    case STRING:
    case STRING2:
    case NAME:
      params.add(Predicate(interpreter));
      label_3:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case COMMA:
          ;
          break;
        default:
          jj_la1[16] = jj_gen;
          break label_3;
        }
        jj_consume_token(COMMA);
        params.add(Predicate(interpreter));
      }
      break;
    default:
      jj_la1[17] = jj_gen;
    }
    // RPAREN is required even after an empty list; a trailing COMMA fails because Predicate then
    // finds RPAREN.
    jj_consume_token(RPAREN);
    return params;
  }

/**
 * Constant -> String|Real (Name)?|Integer (Name)?|Boolean|null
 */
  public final ExpressionInvocation Constant(EKLInterpreter interpreter) throws ParseException {
  ExpressionInvocation cons = null;
  Token c = null;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case STRING:
      c = jj_consume_token(STRING);
        // STRING and STRING2 both pass their raw image unchanged to the interpreter.
        cons = interpreter.makeExpressionConstantString2(c.image);
      break;
    case STRING2:
      c = jj_consume_token(STRING2);
        cons = interpreter.makeExpressionConstantString2(c.image);
      break;
    default:
      jj_la1[18] = jj_gen;
      // The lookahead limit is effectively unbounded, so jj_3_4 must match in full. That happens
      // only when a REAL is followed by a NAME and then by one of the kinds jj_3_4 lists or by a
      // nested rule; otherwise the plain REAL branch below is taken and the NAME is left for the
      // caller.
      if (jj_2_4(2147483647)) {
        c = jj_consume_token(REAL);
        Token suffix = jj_consume_token(NAME);
        cons = interpreter.makeExpressionConstantDouble2(c.image,suffix.image);
      } else {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case REAL:
          c = jj_consume_token(REAL);
          // Unsuffixed REAL: the one-argument overload receives only the token text.
          cons = interpreter.makeExpressionConstantDouble2(c.image);
          break;
        default:
          jj_la1[19] = jj_gen;
          // Same suffix rule for INTEGER, checked by jj_3_5.
          if (jj_2_5(2147483647)) {
            c = jj_consume_token(INTEGER);
            Token suffix = jj_consume_token(NAME);
        cons = interpreter.makeExpressionConstantInteger2(c.image,suffix.image);
          } else {
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case INTEGER:
              c = jj_consume_token(INTEGER);
        cons = interpreter.makeExpressionConstantInteger2(c.image);
              break;
            case BOOLEAN:
              c = jj_consume_token(BOOLEAN);
        cons = interpreter.makeExpressionConstantBoolean2(c.image);
              break;
            case NULL:
              jj_consume_token(NULL);
          // NULL has no text to pass, so the interpreter builds the null constant from nothing.
          cons = interpreter.makeExpressionConstantNull();
              break;
            default:
              jj_la1[20] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
            }
          }
        }
      }
    }
    return cons;
  }

/**
 * = Variables,Attributes
 */

/**
 * Variable -> Name
 */
  public final String Variable() throws ParseException {
  Token t = null;
    // A variable reference is one plain NAME; unlike attribute segments it cannot be quoted.
    t = jj_consume_token(NAME);
    return t.image;
  }

/**
 * Attribute -> "." Name|"." Chaine
 */
  public final String Attribute() throws ParseException {
  String tmp = null;
  Token t = null;
    // The DOT is consumed here, so callers call Attribute only when they have already peeked a
    // DOT.
    jj_consume_token(DOT);
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case NAME:
      t = jj_consume_token(NAME);
      tmp = t.toString();
      break;
    case STRING:
      t = jj_consume_token(STRING);
      // A STRING segment has its quotes removed, so ."my attr" yields my attr, while a NAME is
      // taken as it stands.
      tmp = t.toString().substring(1,t.toString().length()-1);
      break;
    default:
      jj_la1[21] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return tmp;
  }

/**
 * VariableAttribute -> Variable ("." (Name|Chaine))*
 */
  public final ExpressionInvocation VariableAttribute(EKLInterpreter interpreter) throws ParseException {
  // Collects the whole dotted path and passes it to makeExpressionAttribute in one call: a.b."c d"
  // gives the list [a, b, c d], with quotes removed only from STRING segments.
  List tab=new ArrayList();
  Token t = null;
    tab.add(Variable());
    label_4:
    while (true) {
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case DOT:
        ;
        break;
      default:
        jj_la1[22] = jj_gen;
        break label_4;
      }
      jj_consume_token(DOT);
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case STRING:
        t = jj_consume_token(STRING);
        break;
      case NAME:
        t = jj_consume_token(NAME);
        break;
      default:
        jj_la1[23] = jj_gen;
        jj_consume_token(-1);
        throw new ParseException();
      }
      tab.add(t.kind == STRING ? t.toString().substring(1,t.toString().length()-1) : t.toString());
    }
    return interpreter.makeExpressionAttribute(tab);
  }

/**
 * BlocLocalVariables -> LocalVariable*
 */
  public final void BlocLocalVariables(EKLInterpreter interpreter) throws ParseException {
    label_5:
    while (true) {
      // Loops while the next token is LET, so every let must come before the first instruction;
      // Instructions does not start on LET, so a let placed later is a parse error.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case LET:
        ;
        break;
      default:
        jj_la1[24] = jj_gen;
        break label_5;
      }
      LocalVariable(interpreter);
    }
  }

/**
 * LocalVariable -> "let" Name ("=" Constant | ("," Name)* "(" Type ")")
 */
  public final void LocalVariable(EKLInterpreter interpreter) throws ParseException {
  List localVars = null;
  String varName = null;
  String type    = null;
  Token  c 	 = null;
    localVars = new ArrayList();
    jj_consume_token(LET);
    // Always adds the first name to localVars, so the list form below includes it as well.
    varName = Name();
      localVars.add(varName);
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    // The assignment form takes only a literal: a REAL or INTEGER, optionally suffixed, a BOOLEAN
    // or a STRING. An expression, a leading minus, STRING2 or null fails here, e.g. "let x = null"
    // raises a ParseException.
    case ASSIGN:
      jj_consume_token(ASSIGN);
      ExpressionInvocation expr;
      // Same unbounded suffix check as in Constant, but through jj_3_6, whose follow set is
      // shorter than that of jj_3_4; jj_2_7 does the same for INTEGER via jj_3_7.
      if (jj_2_6(2147483647)) {
        c = jj_consume_token(REAL);
        Token suffix = jj_consume_token(NAME);
        expr = interpreter.makeExpressionConstantDouble2(c.image,suffix.image);
      } else {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case REAL:
          c = jj_consume_token(REAL);
          expr = interpreter.makeExpressionConstantDouble2(c.image);
          break;
        default:
          jj_la1[25] = jj_gen;
          if (jj_2_7(2147483647)) {
            c = jj_consume_token(INTEGER);
            Token suffix = jj_consume_token(NAME);
        expr = interpreter.makeExpressionConstantInteger2(c.image,suffix.image);
          } else {
            switch (jj_ntk==-1?jj_ntk():jj_ntk) {
            case INTEGER:
              c = jj_consume_token(INTEGER);
        expr = interpreter.makeExpressionConstantInteger2(c.image);
              break;
            case BOOLEAN:
              c = jj_consume_token(BOOLEAN);
        expr = interpreter.makeExpressionConstantBoolean2(c.image);
              break;
            case STRING:
              c = jj_consume_token(STRING);
        expr = interpreter.makeExpressionConstantString2(c.image);
              break;
            default:
              jj_la1[26] = jj_gen;
              jj_consume_token(-1);
              throw new ParseException();
            }
          }
        }
      }
      // On this path type is still null and expr is set, so the declared type is the eklName of
      // the literal's type: "let n = 5" passes the integer constant's type name, the name n and
      // the constant.
      interpreter.addLocalVariable((type==null&&expr!=null)?(expr.getType()).eklName:type,varName,expr);
      break;
    case LPAREN:
    case COMMA:
      // List form: names separated by COMMA, then one type between LPAREN and RPAREN that applies
      // to every name.
      label_6:
      while (true) {
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case COMMA:
          ;
          break;
        default:
          jj_la1[27] = jj_gen;
          break label_6;
        }
        jj_consume_token(COMMA);
        varName = Name();
        localVars.add(varName);
      }
      jj_consume_token(LPAREN);
      type = NameWithOrWithoutQuote();
      jj_consume_token(RPAREN);
      // Each collected name gets the same type and a null initial value: "let a, b (Integer)"
      // calls addLocalVariable("Integer", "a", null) and then addLocalVariable("Integer", "b",
      // null). "let a (Integer)" enters through the LPAREN case with no loop pass.
      int size = localVars.size();
      for(int i = 0; i < size; i++) {
        interpreter.addLocalVariable(type, (String)localVars.get(i), null);
      }
      break;
    default:
      jj_la1[28] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
  }

/**
 * Instructions -> Instruction*
 */
  public final List Instructions(EKLInterpreter interpreter) throws ParseException {
  List instructionsList= new ArrayList();
  Writable i = null;
    label_7:
    while (true) {
      // These four kinds are the only ones an instruction can start with; any other token,
      // normally RBRACE, ends the list and is left for the caller, so an empty block is allowed.
      switch (jj_ntk==-1?jj_ntk():jj_ntk) {
      case IF:
      case FOR:
      case SET:
      case NAME:
        ;
        break;
      default:
        jj_la1[29] = jj_gen;
        break label_7;
      }
      i = Instruction(interpreter);
      instructionsList.add(i);
    }
    return instructionsList;
  }

/**
 * Instruction -> Action|IfBloc|ForBloc
 */
  public final Writable Instruction(EKLInterpreter interpreter) throws ParseException {
  Writable i = null;
    // SET and NAME both go to Action, which picks between its set form and its call-or-assign
    // form.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case SET:
    case NAME:
      i = Action(interpreter);
      break;
    case IF:
      i = IfBloc(interpreter);
      break;
    case FOR:
      i = ForBloc(interpreter);
      break;
    default:
      jj_la1[30] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return i;
  }

/**
 * Action -> "set" Variable "=" RightValue|Variable (Parameters)? ("." Name (Parameters)?)* ("=" RightValue)?
 */
  public final Writable Action(EKLInterpreter interpreter) throws ParseException {
  ExpressionInvocation expr  = null;
  Writable action        = null;
  String identifier      = null;
  String setmethod       = null;
  List listParameters    = null;
  Token c = null;
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case SET:
      // The set form assigns any RightValue, and the value is first passed through
      // makeExpressionSet with the variable's own type name.
      jj_consume_token(SET);
      identifier = Variable();
      jj_consume_token(ASSIGN);
      expr = RightValue(interpreter);
      // The target is resolved via makeExpressionVariable2 first, so its type is known for the
      // makeExpressionSet wrap on the next line.
      ExpressionInvocation var    = interpreter.makeExpressionVariable2(identifier);
      action = interpreter.makeExpressionAffectation(var,interpreter.makeExpressionSet(var.getType().eklName, expr));
      break;
    default:
      jj_la1[35] = jj_gen;
      // Four tokens of lookahead through jj_3_9 check that a NAME starts a call, chain or
      // assignment; if it fails, jj_consume_token(-1) below throws with the expected kinds.
      if (jj_2_9(4)) {
        identifier = Variable();
        switch (jj_ntk==-1?jj_ntk():jj_ntk) {
        case LPAREN:
          // A NAME directly followed by LPAREN is a function call, otherwise the NAME is read as a
          // variable.
          expr = interpreter.makeExpressionFunction(identifier, Parameters(interpreter));
          break;
        default:
          jj_la1[31] = jj_gen;
        }
        if(expr == null) {
          expr = interpreter.makeExpressionVariable2(identifier);
        }
        label_8:
        while (true) {
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case DOT:
            ;
            break;
          default:
            jj_la1[32] = jj_gen;
            break label_8;
          }
          jj_consume_token(DOT);
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case NAME:
            c = jj_consume_token(NAME);
            break;
          case STRING:
            c = jj_consume_token(STRING);
            break;
          default:
            jj_la1[33] = jj_gen;
            jj_consume_token(-1);
            throw new ParseException();
          }
          // Quoted segments lose their quotes, so a."x y" names the member x y.
          setmethod = c.kind == STRING ? c.toString().substring(1,c.toString().length()-1) : c.toString();
          listParameters = null;
          switch (jj_ntk==-1?jj_ntk():jj_ntk) {
          case LPAREN:
            listParameters = Parameters(interpreter);
            break;
          default:
            jj_la1[34] = jj_gen;
          }
          // A segment without a parameter list is an attribute, one with a list is a method. For
          // obj.size().x = 3, expr goes variable obj, then method size, then attribute x, and the
          // assignment below targets that attribute with 3.
          if(listParameters == null) {
            expr = interpreter.makeExpressionAttribute(expr,setmethod);
          }
          else expr = interpreter.makeExpressionMethod(expr, interpreter.makeExpressionMethod(setmethod, listParameters));
        }
        // An assignment is taken only when ASSIGN is followed by something that starts a right
        // value; otherwise the chain itself is the action.
        if (jj_2_8(2)) {
          jj_consume_token(ASSIGN);
          ExpressionInvocation val = RightValue(interpreter);
          expr = interpreter.makeExpressionAffectation(expr,val);
        }
        // Without an assignment the call or chain itself is the instruction, e.g. a bare method
        // call.
        action = expr;
      } else {
        jj_consume_token(-1);
        throw new ParseException();
      }
    }
    // attach the source line when line numbers are requested
    if(interpreter.withSourceLineNumber() && action instanceof ExpressionInvocation) {
    	((ExpressionInvocation)action).setSourceLine(getCurrentLine());
    }
    // The stored line is read after the whole action is parsed, so an action spread over several
    // lines records the line of its last token.
    return action;
  }

  /**
   * OR joins "or" operands and AND joins "and" operands; because each or-operand is a
   * whole PredicateMultiplicative, a or b and c is built as a or (b and c).
   */
  public final ExpressionInvocation Predicate(EKLInterpreter interpreter) throws ParseException {
    return PredicateAdditive(interpreter,null);
  }

  /**
   * Nested calls receive the caller's list, append one PredicateMultiplicative each and return
   * null; only the outermost call, with a null list, builds the result.
   */
  public final ExpressionInvocation PredicateAdditive(EKLInterpreter interpreter, List operandsList) throws ParseException {
  List operands  = null;
  ExpressionInvocation first    = null;
    operands = (operandsList == null) ? new ArrayList() : operandsList;
    operands.add(PredicateMultiplicative(interpreter,null));
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case OR:
      jj_consume_token(OR);
      PredicateAdditive(interpreter,operands);
      break;
    default:
      jj_la1[36] = jj_gen;
    }
    ExpressionInvocation firstExpr=null;
    if(operandsList == null) {
      int size = operands.size();
      firstExpr = (ExpressionInvocation)operands.get(0);
      // Left fold: "a or b or c" is built as (a or b) or c. The boolean check runs on the operand
      // being joined before each join.
      for (int i=1; i<size; i++) {
       first = (ExpressionInvocation)operands.get(i);
           checkBooleanExpression(interpreter, first, "OR needs a boolean expression");
           firstExpr = interpreter.makeExpressionBinaryFunction(firstExpr, "or", first);
      }
    }
    return firstExpr;
  }

  /**
   * Same collect-and-fold scheme for and: "a and b and c" becomes (a and b) and c, each operand
   * being a single Comparison.
   */
  public final ExpressionInvocation PredicateMultiplicative(EKLInterpreter interpreter, List operandsList) throws ParseException {
  List operands  = null;
  ExpressionInvocation first    = null;
    operands = (operandsList == null) ? new ArrayList() : operandsList;
    operands.add(PredicateRecursion(interpreter));
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case AND:
      jj_consume_token(AND);
      PredicateMultiplicative(interpreter,operands);
      break;
    default:
      jj_la1[37] = jj_gen;
    }
    ExpressionInvocation firstExpr=null;
    if(operandsList == null) {
      int size = operands.size();
      firstExpr = (ExpressionInvocation)operands.get(0);
        for (int i=1; i<size; i++) {
         first = (ExpressionInvocation)operands.get(i);
             checkBooleanExpression(interpreter, first, "AND needs a boolean expression");
             firstExpr = interpreter.makeExpressionBinaryFunction(firstExpr, "and", first);
       }
    }
    return firstExpr;
  }

  /**
   * Nesting beyond one comparison comes only from parentheses, which SimpleExpression parses by
   * calling Predicate again.
   */
  public final ExpressionInvocation PredicateRecursion(EKLInterpreter interpreter) throws ParseException {
    return Comparison(interpreter);
  }

  /**
   * A right-hand side is a full Predicate, so "set x = a < b and c" assigns the whole boolean
   * expression.
   */
  public final ExpressionInvocation RightValue(EKLInterpreter interpreter) throws ParseException {
    return Predicate(interpreter);
  }

/**
 * IfBloc -> "if" Predicate (Action|Bloc) (BlocElse)?
 */
  public final Writable IfBloc(EKLInterpreter interpreter) throws ParseException {
  ExpressionInvocation expr = null;
  Writable action      = null;
  Writable actionThen  = null;
  Writable actionElse  = null;
  int sourceLine = -1;
    jj_consume_token(IF);
    // The condition is any Predicate; nothing marks where it ends, so the body must start with
    // NAME, SET or LBRACE.
    expr = Predicate(interpreter);
      checkBooleanExpression(interpreter, expr, "IF needs a boolean expression");
    // The line is captured now, before the body moves token forward, so the if records the last
    // line of its condition.
    if(interpreter.withSourceLineNumber()) {
    	sourceLine = getCurrentLine();
    }
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case NAME:
    case SET:
      actionThen = Action(interpreter);
      break;
    case LBRACE:
      actionThen = Bloc(interpreter);
      break;
    default:
      jj_la1[38] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // An else binds to the nearest if that can take it: in "else if c x else y" the inner IfBloc
    // reached through BlocElse consumes the second else.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case ELSE:
      actionElse = BlocElse(interpreter);
      break;
    default:
      jj_la1[39] = jj_gen;
    }
    // actionElse stays null when there is no else branch.
    action = interpreter.makeIfExpression(expr,actionThen,actionElse);
    // attach the line of the condition when line numbers are requested
    if(interpreter.withSourceLineNumber() 
    		&& action instanceof ControlFlowInvocation) {
    	((ControlFlowInvocation)action).setSourceLine(sourceLine);
    }
    return action;
  }

/**
 * ForBloc -> "for" Variable ("in" Expression|"while" Predicate) Bloc
 */
  public final Writable ForBloc(EKLInterpreter interpreter) throws ParseException {
  ExpressionInvocation expr      = null;
  ExpressionInvocation predicate = null;
  Writable instructions  = null;
  Writable action        = null;
  String loopVar         = null;
  int sourceLine = -1;
    jj_consume_token(FOR);
    loopVar = Variable();
    // "in" takes an Expression, not a Predicate, so and/or in the collection part need
    // parentheses; "while" takes a Predicate that must be boolean.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case IN:
      jj_consume_token(IN);
      expr = Expression(interpreter);
      break;
    case WHILE:
      jj_consume_token(WHILE);
      predicate = Predicate(interpreter);
      checkBooleanExpression(interpreter, predicate, "WHILE needs a boolean expression");
      break;
    default:
      jj_la1[40] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    // Captured before Bloc is parsed, so the loop records the line where its header ends.
    if(interpreter.withSourceLineNumber()) {
    	sourceLine = getCurrentLine();
    }
    instructions = Bloc(interpreter);
    // The switch above sets exactly one of expr and predicate or throws, so a null expr means the
    // while form.
    if(expr != null) {
      action = interpreter.makeForInInstruction(loopVar,expr,instructions);
    }
    else {
      action = interpreter.makeForWhileInstruction(loopVar,predicate,instructions);
    }
    // attach the line of the loop header when line numbers are requested
    if(interpreter.withSourceLineNumber() 
    		&& action instanceof ControlFlowInvocation) {
    	((ControlFlowInvocation)action).setSourceLine(sourceLine);
    }
    return action;
  }

/**
 * Bloc -> "{" Instructions "}"
 */
  public final Writable Bloc(EKLInterpreter interpreter) throws ParseException {
  List instructionsList = null;
    jj_consume_token(LBRACE);
    // Braces are required around a loop body, and an empty body is allowed because Instructions
    // may return an empty list.
    instructionsList=Instructions(interpreter);
    jj_consume_token(RBRACE);
    return interpreter.makeBlock(instructionsList);
  }

/**
 * BlocElse -> "else" Action|Bloc|IfBloc
 */
  public final Writable BlocElse(EKLInterpreter interpreter) throws ParseException {
  Writable actionElse = null;
    jj_consume_token(ELSE);
    // Unlike the then branch, else also accepts a nested IfBloc directly, which is what makes
    // else-if chains work without braces.
    switch (jj_ntk==-1?jj_ntk():jj_ntk) {
    case NAME:
    case SET:
      actionElse = Action(interpreter);
      break;
    case LBRACE:
      actionElse = Bloc(interpreter);
      break;
    case IF:
      actionElse = IfBloc(interpreter);
      break;
    default:
      jj_la1[41] = jj_gen;
      jj_consume_token(-1);
      throw new ParseException();
    }
    return actionElse;
  }

  /**
   * Order of calls to the interpreter: setRuleName before Signature, so the name is set before any
   * addArgument or setReturnedType. Local variables are added next, and setRuleStatements comes
   * last, after the closing RBRACE has been matched.
   */
  public final void RuleBloc(EKLInterpreter interpreter) throws ParseException {
  String signName        = null;
  List statements     = null;
    jj_consume_token(RULE);
    signName = NameWithOrWithoutQuote();
    interpreter.setRuleName(signName);
    Signature(interpreter);
    jj_consume_token(LBRACE);
    BlocLocalVariables(interpreter);
    statements = Rule(interpreter);
    jj_consume_token(RBRACE);
    interpreter.setRuleStatements(signName,statements);
  }

  /**
   * A rule body is a plain instruction list and may be empty.
   */
  public final List Rule(EKLInterpreter interpreter) throws ParseException {
    return Instructions(interpreter);
  }

  /**
   * Each jj_2_N guard starts a scan at token with a budget of xla tokens and reports whether the
   * matching jj_3 routine accepts. A jj_3 routine returns false for a full match and true for a
   * mismatch; reaching the budget on a matching token throws LookaheadSuccess, which counts as
   * success. With xla 2 for Function, "f(" succeeds after two tokens without scanning the
   * parameters. jj_save then records the attempt for error reporting.
   */
  private boolean jj_2_1(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return (!jj_3_1()); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(0, xla); }
  }

  /**
   * Guard for Method over Attribute in SimpleExpression, limited to three tokens; its slot in
   * jj_2_rtns is 1, and jj_rescan_token uses the same index.
   */
  private boolean jj_2_2(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return (!jj_3_2()); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(1, xla); }
  }

  /**
   * Guard for the cast in SimpleExpression, limited to two tokens; slot 2.
   */
  private boolean jj_2_3(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return (!jj_3_3()); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(2, xla); }
  }

  /**
   * Guard for a suffixed REAL in Constant; the limit of 2147483647 is never reached in practice,
   * so jj_3_4 must match completely; slot 3.
   */
  private boolean jj_2_4(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return (!jj_3_4()); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(3, xla); }
  }

  /**
   * Guard for a suffixed INTEGER in Constant, unbounded like jj_2_4; slot 4.
   */
  private boolean jj_2_5(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return (!jj_3_5()); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(4, xla); }
  }

  /**
   * Guard for a suffixed REAL in the let assignment form; slot 5.
   */
  private boolean jj_2_6(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return (!jj_3_6()); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(5, xla); }
  }

  /**
   * Guard for a suffixed INTEGER in the let assignment form; slot 6.
   */
  private boolean jj_2_7(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return (!jj_3_7()); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(6, xla); }
  }

  /**
   * Guard deciding whether ASSIGN starts an assignment in Action, limited to two tokens; slot 7.
   */
  private boolean jj_2_8(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return (!jj_3_8()); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(7, xla); }
  }

  /**
   * Guard for Action's call-or-assign form, limited to four tokens; slot 8, the last of the nine
   * jj_2_rtns chains.
   */
  private boolean jj_2_9(int xla) {
    jj_la = xla; jj_lastpos = jj_scanpos = token;
    try { return (!jj_3_9()); }
    catch(LookaheadSuccess ls) { return true; }
    finally { jj_save(8, xla); }
  }

  /**
   * Sequence scan: each jj_scan_token call must match in turn, and the first mismatch returns
   * true, meaning failure. The kinds are compared by number against the token chain.
   */
  private boolean jj_3R_39() {
    if (jj_scan_token(62)) return true;
    if (jj_scan_token(71)) return true;
    return false;
  }

  private boolean jj_3R_55() {
    if (jj_scan_token(37)) return true;
    if (jj_3R_63()) return true;
    if (jj_scan_token(38)) return true;
    return false;
  }

  private boolean jj_3R_81() {
    if (jj_scan_token(35)) return true;
    return false;
  }

  /**
   * Required part then optional part: the position is saved in xsp and restored when the optional
   * scan jj_3R_60 fails, so a missing optional part does not fail the whole scan.
   */
  private boolean jj_3R_34() {
    if (jj_3R_47()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_60()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3R_80() {
    if (jj_scan_token(34)) return true;
    return false;
  }

  private boolean jj_3R_10() {
    if (jj_scan_token(25)) return true;
    if (jj_3R_23()) return true;
    if (jj_3R_24()) return true;
    return false;
  }

  private boolean jj_3R_54() {
    if (jj_scan_token(17)) return true;
    if (jj_3R_27()) return true;
    return false;
  }

  /**
   * Alternatives: the first is tried from the saved position and, if it fails, the position is
   * reset before the second is tried; only if both fail does the routine fail.
   */
  private boolean jj_3R_75() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_80()) {
    jj_scanpos = xsp;
    if (jj_3R_81()) return true;
    }
    if (jj_3R_71()) return true;
    return false;
  }

  private boolean jj_3R_53() {
    if (jj_scan_token(16)) return true;
    if (jj_3R_62()) return true;
    return false;
  }

  private boolean jj_3R_27() {
    if (jj_3R_34()) return true;
    return false;
  }

  /**
   * A fixed token followed by six alternatives tried in order from the same saved position; the
   * first that matches wins.
   */
  private boolean jj_3R_32() {
    if (jj_scan_token(36)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_39()) {
    jj_scanpos = xsp;
    if (jj_3R_40()) {
    jj_scanpos = xsp;
    if (jj_3R_41()) {
    jj_scanpos = xsp;
    if (jj_3R_42()) {
    jj_scanpos = xsp;
    if (jj_3R_43()) {
    jj_scanpos = xsp;
    if (jj_3R_44()) return true;
    }
    }
    }
    }
    }
    return false;
  }

  private boolean jj_3R_9() {
    if (jj_3R_23()) return true;
    if (jj_3R_24()) return true;
    return false;
  }

  private boolean jj_3R_71() {
    if (jj_3R_74()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_75()) jj_scanpos = xsp;
    return false;
  }

  /**
   * Backs jj_2_8: one fixed token, then the jj_3R_19 scan used wherever a RightValue is expected;
   * with the two-token limit only its first token is actually checked.
   */
  private boolean jj_3_8() {
    if (jj_scan_token(36)) return true;
    if (jj_3R_19()) return true;
    return false;
  }

  private boolean jj_3R_23() {
    if (jj_scan_token(71)) return true;
    return false;
  }

  private boolean jj_3R_28() {
    if (jj_3R_24()) return true;
    return false;
  }

  private boolean jj_3R_12() {
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3R_11() {
    if (jj_scan_token(71)) return true;
    return false;
  }

  private boolean jj_3R_26() {
    if (jj_scan_token(20)) return true;
    if (jj_3R_23()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_32()) {
    jj_scanpos = xsp;
    if (jj_3R_33()) return true;
    }
    return false;
  }

  private boolean jj_3R_77() {
    if (jj_scan_token(33)) return true;
    return false;
  }

  private boolean jj_3R_58() {
    if (jj_scan_token(72)) return true;
    return false;
  }

  private boolean jj_3R_38() {
    if (jj_scan_token(15)) return true;
    if (jj_3R_20()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_53()) {
    jj_scanpos = xsp;
    if (jj_3R_54()) return true;
    }
    if (jj_3R_55()) return true;
    return false;
  }

  private boolean jj_3R_76() {
    if (jj_scan_token(32)) return true;
    return false;
  }

  private boolean jj_3R_57() {
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3R_88() {
    if (jj_3R_97()) return true;
    return false;
  }

  /**
   * Backs jj_2_3: one fixed token followed by one of two single-token alternatives, the same
   * two-token shape the cast branch then consumes.
   */
  private boolean jj_3_3() {
    if (jj_scan_token(43)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_11()) {
    jj_scanpos = xsp;
    if (jj_3R_12()) return true;
    }
    return false;
  }

  private boolean jj_3R_22() {
    if (jj_scan_token(25)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(71)) {
    jj_scanpos = xsp;
    if (jj_scan_token(69)) return true;
    }
    xsp = jj_scanpos;
    if (jj_3R_28()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3R_46() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_56()) {
    jj_scanpos = xsp;
    if (jj_3R_57()) {
    jj_scanpos = xsp;
    if (jj_3R_58()) return true;
    }
    }
    return false;
  }

  private boolean jj_3R_56() {
    if (jj_scan_token(71)) return true;
    return false;
  }

  private boolean jj_3R_72() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_76()) {
    jj_scanpos = xsp;
    if (jj_3R_77()) return true;
    }
    if (jj_3R_69()) return true;
    return false;
  }

  private boolean jj_3R_85() {
    if (jj_scan_token(39)) return true;
    if (jj_3R_27()) return true;
    if (jj_scan_token(40)) return true;
    return false;
  }

  private boolean jj_3R_21() {
    if (jj_3R_24()) return true;
    return false;
  }

  private boolean jj_3R_84() {
    if (jj_3R_87()) return true;
    return false;
  }

  private boolean jj_3R_51() {
    if (jj_3R_36()) return true;
    return false;
  }

  private boolean jj_3R_83() {
    if (jj_3R_20()) return true;
    return false;
  }

  private boolean jj_3R_50() {
    if (jj_3R_55()) return true;
    return false;
  }

  private boolean jj_3R_86() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3_2()) {
    jj_scanpos = xsp;
    if (jj_3R_88()) return true;
    }
    return false;
  }

  /**
   * Backs jj_2_2 through jj_3R_10: a fixed leading token, the jj_3R_23 single-token scan, then the
   * list scan jj_3R_24. Under the three-token limit only the start of the list is checked.
   */
  private boolean jj_3_2() {
    if (jj_3R_10()) return true;
    return false;
  }

  private boolean jj_3R_52() {
    if (jj_3R_61()) return true;
    return false;
  }

  /**
   * Backs jj_2_1 through jj_3R_9: the jj_3R_23 single-token scan then the list scan jj_3R_24, i.e.
   * the Function shape.
   */
  private boolean jj_3_1() {
    if (jj_3R_9()) return true;
    return false;
  }

  private boolean jj_3R_69() {
    if (jj_3R_71()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_72()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3R_99() {
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3R_98() {
    if (jj_scan_token(71)) return true;
    return false;
  }

  private boolean jj_3R_82() {
    if (jj_scan_token(33)) return true;
    return false;
  }

  /**
   * Backs jj_2_9 and follows Action's shape: a required first token, an optional list, any number
   * of jj_3R_22 segments, and an optional assignment via jj_3_8.
   */
  private boolean jj_3_9() {
    if (jj_3R_20()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_21()) jj_scanpos = xsp;
    // Zero-or-more loop: the position is saved before each attempt, and after the first failing
    // attempt the scan is rewound to just before it, so the loop itself never fails.
    do {
      xsp = jj_scanpos;
    } while (!jj_3R_22());
    jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_8()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3R_37() {
    if (jj_scan_token(10)) return true;
    if (jj_3R_27()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_50()) {
    jj_scanpos = xsp;
    if (jj_3R_51()) return true;
    }
    xsp = jj_scanpos;
    if (jj_3R_52()) jj_scanpos = xsp;
    return false;
  }

  /**
   * Follows SimpleExpression: an optional leading token, one of four primaries starting with the
   * Function check jj_3_1, any number of jj_3R_86 suffixes, and an optional cast via jj_3_3.
   */
  private boolean jj_3R_78() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_82()) jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_1()) {
    jj_scanpos = xsp;
    if (jj_3R_83()) {
    jj_scanpos = xsp;
    if (jj_3R_84()) {
    jj_scanpos = xsp;
    if (jj_3R_85()) return true;
    }
    }
    }
    // Repeats jj_3R_86 until it fails, then rewinds to the last good position, matching zero or
    // more method or attribute suffixes.
    do {
      xsp = jj_scanpos;
    } while (!jj_3R_86());
    jj_scanpos = xsp;
    xsp = jj_scanpos;
    if (jj_3_3()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3R_62() {
    if (jj_3R_69()) return true;
    return false;
  }

  private boolean jj_3R_97() {
    if (jj_scan_token(25)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_98()) {
    jj_scanpos = xsp;
    if (jj_3R_99()) return true;
    }
    return false;
  }

  private boolean jj_3R_14() {
    if (jj_3R_25()) return true;
    return false;
  }

  private boolean jj_3R_79() {
    if (jj_scan_token(24)) return true;
    if (jj_3R_74()) return true;
    return false;
  }

  private boolean jj_3R_20() {
    if (jj_scan_token(71)) return true;
    return false;
  }

  private boolean jj_3R_19() {
    if (jj_3R_27()) return true;
    return false;
  }

  private boolean jj_3R_13() {
    if (jj_3R_25()) return true;
    return false;
  }

  private boolean jj_3R_96() {
    if (jj_scan_token(67)) return true;
    return false;
  }

  private boolean jj_3R_49() {
    if (jj_scan_token(21)) return true;
    if (jj_3R_20()) return true;
    if (jj_scan_token(36)) return true;
    if (jj_3R_19()) return true;
    return false;
  }

  private boolean jj_3R_95() {
    if (jj_scan_token(22)) return true;
    return false;
  }

  /**
   * Two fixed kinds, then one of a list of follow kinds or the nested scan jj_3R_14. A pair
   * followed by anything else fails, so Constant takes the unsuffixed INTEGER branch and the
   * following name stays unconsumed. jj_3_4 uses the same follow list after a different first
   * kind.
   */
  private boolean jj_3_5() {
    if (jj_scan_token(61)) return true;
    if (jj_scan_token(71)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_14()) {
    jj_scanpos = xsp;
    if (jj_scan_token(32)) {
    jj_scanpos = xsp;
    if (jj_scan_token(33)) {
    jj_scanpos = xsp;
    if (jj_scan_token(30)) {
    jj_scanpos = xsp;
    if (jj_scan_token(31)) {
    jj_scanpos = xsp;
    if (jj_scan_token(28)) {
    jj_scanpos = xsp;
    if (jj_scan_token(29)) {
    jj_scanpos = xsp;
    if (jj_scan_token(27)) {
    jj_scanpos = xsp;
    if (jj_scan_token(26)) {
    jj_scanpos = xsp;
    if (jj_scan_token(44)) {
    jj_scanpos = xsp;
    if (jj_scan_token(40)) {
    jj_scanpos = xsp;
    if (jj_scan_token(38)) {
    jj_scanpos = xsp;
    if (jj_scan_token(12)) return true;
    }
    }
    }
    }
    }
    }
    }
    }
    }
    }
    }
    }
    return false;
  }

  private boolean jj_3R_59() {
    if (jj_3R_64()) return true;
    return false;
  }

  private boolean jj_3R_94() {
    if (jj_scan_token(61)) return true;
    return false;
  }

  /**
   * Two alternatives: the jj_3R_49 sequence, or jj_3_9, which is also Action's own guard scan.
   */
  private boolean jj_3R_36() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_49()) {
    jj_scanpos = xsp;
    if (jj_3_9()) return true;
    }
    return false;
  }

  private boolean jj_3R_73() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_scan_token(30)) {
    jj_scanpos = xsp;
    if (jj_scan_token(31)) {
    jj_scanpos = xsp;
    if (jj_scan_token(28)) {
    jj_scanpos = xsp;
    if (jj_scan_token(29)) {
    jj_scanpos = xsp;
    if (jj_scan_token(27)) {
    jj_scanpos = xsp;
    if (jj_scan_token(26)) {
    jj_scanpos = xsp;
    if (jj_scan_token(19)) {
    jj_scanpos = xsp;
    if (jj_scan_token(18)) return true;
    }
    }
    }
    }
    }
    }
    }
    if (jj_3R_62()) return true;
    return false;
  }

  private boolean jj_3R_93() {
    if (jj_scan_token(61)) return true;
    if (jj_scan_token(71)) return true;
    return false;
  }

  private boolean jj_3_4() {
    if (jj_scan_token(62)) return true;
    if (jj_scan_token(71)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_13()) {
    jj_scanpos = xsp;
    if (jj_scan_token(32)) {
    jj_scanpos = xsp;
    if (jj_scan_token(33)) {
    jj_scanpos = xsp;
    if (jj_scan_token(30)) {
    jj_scanpos = xsp;
    if (jj_scan_token(31)) {
    jj_scanpos = xsp;
    if (jj_scan_token(28)) {
    jj_scanpos = xsp;
    if (jj_scan_token(29)) {
    jj_scanpos = xsp;
    if (jj_scan_token(27)) {
    jj_scanpos = xsp;
    if (jj_scan_token(26)) {
    jj_scanpos = xsp;
    if (jj_scan_token(44)) {
    jj_scanpos = xsp;
    if (jj_scan_token(40)) {
    jj_scanpos = xsp;
    if (jj_scan_token(38)) {
    jj_scanpos = xsp;
    if (jj_scan_token(12)) return true;
    }
    }
    }
    }
    }
    }
    }
    }
    }
    }
    }
    }
    return false;
  }

  private boolean jj_3R_92() {
    if (jj_scan_token(62)) return true;
    return false;
  }

  private boolean jj_3R_65() {
    if (jj_scan_token(14)) return true;
    if (jj_3R_47()) return true;
    return false;
  }

  private boolean jj_3R_18() {
    if (jj_3R_25()) return true;
    return false;
  }

  private boolean jj_3R_31() {
    if (jj_3R_38()) return true;
    return false;
  }

  private boolean jj_3R_30() {
    if (jj_3R_37()) return true;
    return false;
  }

  private boolean jj_3R_68() {
    if (jj_3R_37()) return true;
    return false;
  }

  private boolean jj_3R_64() {
    if (jj_3R_62()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_73()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3R_29() {
    if (jj_3R_36()) return true;
    return false;
  }

  private boolean jj_3R_67() {
    if (jj_3R_36()) return true;
    return false;
  }

  private boolean jj_3R_91() {
    if (jj_scan_token(62)) return true;
    if (jj_scan_token(71)) return true;
    return false;
  }

  private boolean jj_3R_66() {
    if (jj_3R_55()) return true;
    return false;
  }

  private boolean jj_3R_16() {
    if (jj_3R_25()) return true;
    return false;
  }

  private boolean jj_3R_90() {
    if (jj_scan_token(70)) return true;
    return false;
  }

  /**
   * Three alternatives tried in order, each a nested scan; jj_3R_29 goes through jj_3R_36 and so
   * covers both Action forms.
   */
  private boolean jj_3R_25() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_29()) {
    jj_scanpos = xsp;
    if (jj_3R_30()) {
    jj_scanpos = xsp;
    if (jj_3R_31()) return true;
    }
    }
    return false;
  }

  private boolean jj_3R_89() {
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3R_47() {
    if (jj_3R_59()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_65()) jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3R_70() {
    if (jj_3R_25()) return true;
    return false;
  }

  private boolean jj_3R_48() {
    if (jj_scan_token(44)) return true;
    if (jj_3R_27()) return true;
    return false;
  }

  private boolean jj_3R_87() {
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_89()) {
    jj_scanpos = xsp;
    if (jj_3R_90()) {
    jj_scanpos = xsp;
    if (jj_3R_91()) {
    jj_scanpos = xsp;
    if (jj_3R_92()) {
    jj_scanpos = xsp;
    if (jj_3R_93()) {
    jj_scanpos = xsp;
    if (jj_3R_94()) {
    jj_scanpos = xsp;
    if (jj_3R_95()) {
    jj_scanpos = xsp;
    if (jj_3R_96()) return true;
    }
    }
    }
    }
    }
    }
    }
    return false;
  }

  /**
   * Matches zero or more jj_3R_70 items and always returns false, so the surrounding sequence
   * treats an empty run as a match.
   */
  private boolean jj_3R_63() {
    Token xsp;
    do {
      xsp = jj_scanpos;
    } while (!jj_3R_70());
    jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3R_17() {
    if (jj_3R_26()) return true;
    return false;
  }

  private boolean jj_3R_35() {
    if (jj_3R_27()) return true;
    Token xsp;
    do {
      xsp = jj_scanpos;
    } while (!jj_3R_48());
    jj_scanpos = xsp;
    return false;
  }

  private boolean jj_3_7() {
    if (jj_scan_token(61)) return true;
    if (jj_scan_token(71)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_17()) {
    jj_scanpos = xsp;
    if (jj_3R_18()) {
    jj_scanpos = xsp;
    if (jj_scan_token(38)) return true;
    }
    }
    return false;
  }

  private boolean jj_3R_45() {
    if (jj_scan_token(44)) return true;
    if (jj_3R_23()) return true;
    return false;
  }

  private boolean jj_3R_44() {
    if (jj_scan_token(69)) return true;
    return false;
  }

  private boolean jj_3R_43() {
    if (jj_scan_token(22)) return true;
    return false;
  }

  private boolean jj_3R_61() {
    if (jj_scan_token(12)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_66()) {
    jj_scanpos = xsp;
    if (jj_3R_67()) {
    jj_scanpos = xsp;
    if (jj_3R_68()) return true;
    }
    }
    return false;
  }

  private boolean jj_3R_42() {
    if (jj_scan_token(61)) return true;
    return false;
  }

  private boolean jj_3R_60() {
    if (jj_scan_token(13)) return true;
    if (jj_3R_34()) return true;
    return false;
  }

  private boolean jj_3R_15() {
    if (jj_3R_26()) return true;
    return false;
  }

  private boolean jj_3R_74() {
    if (jj_3R_78()) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_79()) jj_scanpos = xsp;
    return false;
  }

  /**
   * Backs jj_2_6: the same two fixed kinds as jj_3_4 but only three follow options, so a let
   * literal accepts fewer kinds of following token than a Constant.
   */
  private boolean jj_3_6() {
    if (jj_scan_token(62)) return true;
    if (jj_scan_token(71)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_15()) {
    jj_scanpos = xsp;
    if (jj_3R_16()) {
    jj_scanpos = xsp;
    if (jj_scan_token(38)) return true;
    }
    }
    return false;
  }

  private boolean jj_3R_41() {
    if (jj_scan_token(61)) return true;
    if (jj_scan_token(71)) return true;
    return false;
  }

  private boolean jj_3R_40() {
    if (jj_scan_token(62)) return true;
    return false;
  }

  /**
   * Any number of jj_3R_45 items, then a fixed opening token, one jj_3R_46 item and a fixed
   * closing token, all of which must match.
   */
  private boolean jj_3R_33() {
    Token xsp;
    do {
      xsp = jj_scanpos;
    } while (!jj_3R_45());
    jj_scanpos = xsp;
    if (jj_scan_token(39)) return true;
    if (jj_3R_46()) return true;
    if (jj_scan_token(40)) return true;
    return false;
  }

  /**
   * A fixed opening token, an optional jj_3R_35 run, then a fixed closing token: the empty and
   * non-empty forms both match.
   */
  private boolean jj_3R_24() {
    if (jj_scan_token(39)) return true;
    Token xsp;
    xsp = jj_scanpos;
    if (jj_3R_35()) jj_scanpos = xsp;
    if (jj_scan_token(40)) return true;
    return false;
  }

  /**
   * Read by getToken: when true it counts from the scan position instead of the last consumed
   * token.
   */
  public boolean lookingAhead = false;
  private boolean jj_semLA;
  /**
   * Counts successful consumes and getNextToken calls; jj_la1 entries and JJCalls records compare
   * against it to tell whether they belong to the current position.
   */
  private int jj_gen;
  /**
   * One slot per choice point, 42 in all; a default branch writes the current jj_gen there, so
   * only choice points that failed at the current token match jj_gen when the error is built.
   */
  final private int[] jj_la1 = new int[42];
  static private int[] jj_la1_0;
  static private int[] jj_la1_1;
  static private int[] jj_la1_2;
  static {
      // The three tables are indexed like jj_la1 and hold bit sets of token kinds: word 0 for
      // kinds 0 to 31, word 1 for 32 to 63, word 2 for 64 and up.
      jj_la1_0();
      jj_la1_1();
      jj_la1_2();
   }
   private static void jj_la1_0() {
      jj_la1_0 = new int[] {0x0,0x0,0x0,0x0,0xfc0c0000,0xfc0c0000,0x0,0x0,0x0,0x0,0x1000000,0x0,0x400000,0x2000000,0x2000000,0x0,0x0,0x400000,0x0,0x0,0x400000,0x0,0x2000000,0x0,0x100000,0x0,0x400000,0x0,0x0,0x208400,0x208400,0x0,0x2000000,0x0,0x0,0x200000,0x2000,0x4000,0x200000,0x1000,0x30000,0x200400,};
   }
   private static void jj_la1_1() {
      jj_la1_1 = new int[] {0x0,0x1000,0x0,0x1c000,0x0,0x0,0x3,0x3,0xc,0xc,0x0,0x2,0x60000080,0x0,0x0,0x0,0x1000,0x60000082,0x0,0x40000000,0x20000000,0x0,0x0,0x0,0x0,0x40000000,0x20000000,0x1000,0x1090,0x0,0x0,0x80,0x0,0x0,0x80,0x0,0x0,0x0,0x20,0x0,0x0,0x20,};
   }
   private static void jj_la1_2() {
      jj_la1_2 = new int[] {0x1a0,0x0,0x80,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0x0,0xe8,0x0,0x0,0xa0,0x0,0xe8,0x60,0x0,0x8,0xa0,0x0,0xa0,0x0,0x0,0x20,0x0,0x0,0x80,0x80,0x0,0x0,0xa0,0x0,0x0,0x0,0x0,0x80,0x0,0x0,0x80,};
   }
  /**
   * One chain of past scan records per guard, nine in all, indexed by the slot number each jj_2_*
   * guard passes to jj_save.
   */
  final private JJCalls[] jj_2_rtns = new JJCalls[9];
  /**
   * True only while jj_rescan_token replays scans, which makes jj_scan_token report each scanned
   * kind to jj_add_error_token.
   */
  private boolean jj_rescan = false;
  /**
   * Counts consumes up to 100 between clean-ups of stale scan records in jj_consume_token.
   */
  private int jj_gc = 0;

  
  /**
   * Passes a null encoding, so the stream-with-encoding constructor is used with null as the
   * encoding name.
   */
  public EKLParser(java.io.InputStream stream) {
     this(stream, null);
  }
  
  public EKLParser(java.io.InputStream stream, String encoding) {
    // UnsupportedEncodingException is checked, so it is wrapped in a RuntimeException and the
    // constructor declares no exception.
    try { jj_input_stream = new SimpleCharStream(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e); }
    token_source = new EKLParserTokenManager(jj_input_stream);
    // The placeholder token has no successor yet; the first jj_ntk() or consume links the first
    // real token after it.
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    // Every jj_la1 slot starts at -1 so that none equals the initial jj_gen of 0 and no choice
    // point counts as failed before parsing.
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * ReInit resets the same state as the constructors, dropping the old token chain and all scan
   * records, so one parser object can parse another input.
   */
  public void ReInit(java.io.InputStream stream) {
     ReInit(stream, null);
  }
  /**
   * Calls ReInit on the existing jj_input_stream, which must exist already, as it does after a
   * stream or Reader constructor.
   */
  public void ReInit(java.io.InputStream stream, String encoding) {
    try { jj_input_stream.ReInit(stream, encoding, 1, 1); } catch(java.io.UnsupportedEncodingException e) { throw new RuntimeException(e); }
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * A Reader already supplies characters, so no encoding is involved and none can fail.
   */
  public EKLParser(java.io.Reader stream) {
    jj_input_stream = new SimpleCharStream(stream, 1, 1);
    token_source = new EKLParserTokenManager(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  public void ReInit(java.io.Reader stream) {
    jj_input_stream.ReInit(stream, 1, 1);
    token_source.ReInit(jj_input_stream);
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  /**
   * Uses a supplied token manager and sets no character stream, so jj_input_stream stays unset for
   * this parser.
   */
  public EKLParser(EKLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  public void ReInit(EKLParserTokenManager tm) {
    token_source = tm;
    token = new Token();
    jj_ntk = -1;
    jj_gen = 0;
    for (int i = 0; i < 42; i++) jj_la1[i] = -1;
    for (int i = 0; i < jj_2_rtns.length; i++) jj_2_rtns[i] = new JJCalls();
  }

  private Token jj_consume_token(int kind) throws ParseException {
    Token oldToken;
    // If a lookahead already lexed the next token it is reused through next; otherwise a new token
    // is fetched and linked so later scans see the same chain.
    if ((oldToken = token).next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    // The cached peek belongs to the old position, so it is cleared after every attempt, matched
    // or not.
    jj_ntk = -1;
    if (token.kind == kind) {
      jj_gen++;
      // Every 100 successful consumes, records from scans older than the current jj_gen drop their
      // token reference, so the token chain behind them can be garbage collected.
      if (++jj_gc > 100) {
        jj_gc = 0;
        for (int i = 0; i < jj_2_rtns.length; i++) {
          JJCalls c = jj_2_rtns[i];
          while (c != null) {
            if (c.gen < jj_gen) c.first = null;
            c = c.next;
          }
        }
      }
      return token;
    }
    // On mismatch token goes back to the last good token, so the exception and getCurrentLine
    // point there, and the wanted kind is kept in jj_kind for the expected list.
    token = oldToken;
    jj_kind = kind;
    throw generateParseException();
  }

  /**
   * Extends Error so it can unwind from deep nested scan routines that declare no exceptions; it
   * marks success, not failure.
   */
  static private final class LookaheadSuccess extends java.lang.Error { }
  /**
   * A single instance is created per parser and thrown again each time, so no allocation happens
   * per successful lookahead.
   */
  final private LookaheadSuccess jj_ls = new LookaheadSuccess();
  private boolean jj_scan_token(int kind) {
    // Only moving past jj_lastpos costs budget. After backtracking, tokens already visited in this
    // scan are walked again through next for free, and new tokens are lexed and linked when the
    // chain ends.
    if (jj_scanpos == jj_lastpos) {
      jj_la--;
      if (jj_scanpos.next == null) {
        jj_lastpos = jj_scanpos = jj_scanpos.next = token_source.getNextToken();
      } else {
        jj_lastpos = jj_scanpos = jj_scanpos.next;
      }
    } else {
      jj_scanpos = jj_scanpos.next;
    }
    // In rescan mode the distance from token to the scan position, counted along next, is passed
    // with the kind so expected multi-token sequences can be rebuilt.
    if (jj_rescan) {
      int i = 0; Token tok = token;
      while (tok != null && tok != jj_scanpos) { i++; tok = tok.next; }
      if (tok != null) jj_add_error_token(kind, i);
    }
    // A mismatch returns true, the failure signal that every jj_3 routine passes up.
    if (jj_scanpos.kind != kind) return true;
    // A match that uses the last unit of budget on a new token ends the whole scan through the
    // shared LookaheadSuccess, which the jj_2_* guard turns into true.
    if (jj_la == 0 && jj_scanpos == jj_lastpos) throw jj_ls;
    return false;
  }


  /**
   * Public single-step advance that ignores token kinds; it bumps jj_gen like a consume but does
   * no stale-record clean-up.
   */
  final public Token getNextToken() {
    if (token.next != null) token = token.next;
    else token = token.next = token_source.getNextToken();
    jj_ntk = -1;
    jj_gen++;
    return token;
  }

  /**
   * Index 0 is the current token and 1 the next; any tokens needed beyond the chain are lexed and
   * linked, so later consumes reuse them.
   */
  final public Token getToken(int index) {
    Token t = lookingAhead ? jj_scanpos : token;
    for (int i = 0; i < index; i++) {
      if (t.next != null) t = t.next;
      else t = t.next = token_source.getNextToken();
    }
    return t;
  }

  /**
   * Peeks without consuming: it fills token.next from the lexer if needed and caches the kind in
   * jj_ntk.
   */
  private int jj_ntk() {
    if ((jj_nt=token.next) == null)
      return (jj_ntk = (token.next=token_source.getNextToken()).kind);
    else
      return (jj_ntk = jj_nt.kind);
  }

  /**
   * Expected-token sequences collected for the next ParseException, each an int array of token
   * kinds.
   */
  private java.util.Vector jj_expentries = new java.util.Vector();
  private int[] jj_expentry;
  private int jj_kind = -1;
  /**
   * Buffer for the sequence being built during rescan; positions of 100 and beyond are ignored,
   * and jj_endpos is its current length.
   */
  private int[] jj_lasttokens = new int[100];
  private int jj_endpos;


  /**
   * Sequences grow while positions arrive in order. A jump back flushes the current sequence into
   * jj_expentries unless an equal one is already there, then restarts at the new position:
   * positions 1, 2, 3 then 1 again store a three-kind sequence and begin a new one.
   */
  private void jj_add_error_token(int kind, int pos) {
    if (pos >= 100) return;
    if (pos == jj_endpos + 1) {
      jj_lasttokens[jj_endpos++] = kind;
    } else if (jj_endpos != 0) {
      // A copy is stored because jj_lasttokens is overwritten as soon as the next sequence starts.
      jj_expentry = new int[jj_endpos];
      for (int i = 0; i < jj_endpos; i++) {
        jj_expentry[i] = jj_lasttokens[i];
      }
      boolean exists = false;
      for (java.util.Enumeration e = jj_expentries.elements(); e.hasMoreElements();) {
        int[] oldentry = (int[])(e.nextElement());
        if (oldentry.length == jj_expentry.length) {
          exists = true;
          for (int i = 0; i < jj_expentry.length; i++) {
            if (oldentry[i] != jj_expentry[i]) {
              exists = false;
              break;
            }
          }
          if (exists) break;
        }
      }
      if (!exists) jj_expentries.addElement(jj_expentry);
      // The new kind is placed at its position and the length cut to that position; the call with
      // pos 0 only flushes and stores nothing.
      if (pos != 0) jj_lasttokens[(jj_endpos = pos) - 1] = kind;
    }
  }

  /**
   * Builds the expected list from the kind of a failed consume, every choice point that failed at
   * the current jj_gen, and the replayed multi-token guard scans.
   */
  public ParseException generateParseException() {
    jj_expentries.removeAllElements();
    boolean[] la1tokens = new boolean[73];
    // jj_kind is cleared once used, so a later error does not repeat a stale expected kind.
    if (jj_kind >= 0) {
      la1tokens[jj_kind] = true;
      jj_kind = -1;
    }
    // For each choice point that failed here, the bits of its three table words are set in
    // la1tokens; e.g. bit 3 of word 1 marks kind 35.
    for (int i = 0; i < 42; i++) {
      if (jj_la1[i] == jj_gen) {
        for (int j = 0; j < 32; j++) {
          if ((jj_la1_0[i] & (1<<j)) != 0) {
            la1tokens[j] = true;
          }
          if ((jj_la1_1[i] & (1<<j)) != 0) {
            la1tokens[32+j] = true;
          }
          if ((jj_la1_2[i] & (1<<j)) != 0) {
            la1tokens[64+j] = true;
          }
        }
      }
    }
    for (int i = 0; i < 73; i++) {
      if (la1tokens[i]) {
        jj_expentry = new int[1];
        jj_expentry[0] = i;
        jj_expentries.addElement(jj_expentry);
      }
    }
    // The sequence buffer is emptied before the rescan, and the final jj_add_error_token(0, 0)
    // flushes the last sequence the rescan left pending.
    jj_endpos = 0;
    jj_rescan_token();
    jj_add_error_token(0, 0);
    int[][] exptokseq = new int[jj_expentries.size()][];
    for (int i = 0; i < jj_expentries.size(); i++) {
      exptokseq[i] = (int[])jj_expentries.elementAt(i);
    }
    // The exception carries token, the last consumed token, so its next field is the token that
    // failed, which parse() reads for line and column.
    return new ParseException(token, exptokseq, tokenImage);
  }

  /**
   * Both tracing methods have empty bodies, so calling them changes nothing.
   */
  final public void enable_tracing() {
  }

  final public void disable_tracing() {
  }

  /**
   * Replays each guard's recorded scans that are still current (gen above jj_gen) from their saved
   * start token and budget, with jj_rescan set so each matched kind feeds the error list. A
   * LookaheadSuccess only ends the replay of that guard's chain.
   */
  final private void jj_rescan_token() {
    jj_rescan = true;
    for (int i = 0; i < 9; i++) {
      try {
        JJCalls p = jj_2_rtns[i];
        do {
          // Only scans whose recorded gen is beyond the current jj_gen are replayed; older records
          // describe earlier positions.
          if (p.gen > jj_gen) {
            jj_la = p.arg; jj_lastpos = jj_scanpos = p.first;
            switch (i) {
              case 0: jj_3_1(); break;
              case 1: jj_3_2(); break;
              case 2: jj_3_3(); break;
              case 3: jj_3_4(); break;
              case 4: jj_3_5(); break;
              case 5: jj_3_6(); break;
              case 6: jj_3_7(); break;
              case 7: jj_3_8(); break;
              case 8: jj_3_9(); break;
            }
          }
          p = p.next;
        } while (p != null);
        } catch(LookaheadSuccess ls) { }
    }
    jj_rescan = false;
  }

  /**
   * Walks the guard's chain for a record that is no longer current and reuses it; if all are
   * current, a new record is appended.
   */
  final private void jj_save(int index, int xla) {
    JJCalls p = jj_2_rtns[index];
    while (p.gen > jj_gen) {
      if (p.next == null) { p = p.next = new JJCalls(); break; }
      p = p.next;
    }
    // gen is jj_gen plus the tokens the scan used: with xla 2 and both tokens scanned jj_la is 0,
    // so gen is jj_gen + 2, while a scan that stopped on its first token leaves jj_la at 1 and
    // gives jj_gen + 1.
    p.gen = jj_gen + xla - jj_la; p.first = token; p.arg = xla;
  }

  /**
   * One recorded scan: the jj_gen limit up to which it stays current, the token it started from,
   * its lookahead limit, and the next record for the same guard.
   */
  static final class JJCalls {
    int gen;
    Token first;
    int arg;
    JJCalls next;
  }

}
