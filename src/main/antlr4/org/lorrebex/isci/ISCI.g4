grammar ISCI;

// A syntax error stops the parse with an exception, which Main reports as "Invalid input".
@parser::members {
    { setErrorHandler(new BailErrorStrategy()); }
}

formula
    : <assoc=right> formula '->' formula    # ImpBlock
    | formula '|' formula                   # OrBlock
    | formula '&' formula                   # AndBlock
    | '(' formula ')'                       # ParenExp
    | formula '=' formula                   # EqBlock
    | 'F'                                   # BottomExp
    | atom                                  # AtomExp
    ;

atom
    : ATOM
    ;

ATOM : [a-z] [a-zA-Z0-9]* ;
WS : [ \t\r\n]+ -> skip ;
