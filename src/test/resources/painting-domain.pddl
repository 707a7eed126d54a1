; paint sets an MV fluent to a parameter value; finish needs the value that paint gave.
(define (domain painting)
  (:types block colour)
  (:predicates (done ?b - block))
  (:functions (colour-of ?b - block) - colour)
  (:action paint :parameters (?b - block ?c - colour) :effect (= (colour-of ?b) ?c))
  (:action finish :parameters (?b - block ?c - colour)
    :precondition (= (colour-of ?b) ?c) :effect (done ?b)))
