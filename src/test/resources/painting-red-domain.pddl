; Constant values in MV atoms of actions that have parameters.
(define (domain painting-red)
  (:types block colour)
  (:predicates (done ?b - block))
  (:functions (colour-of ?b - block) - colour)
  (:action paint-red :parameters (?b - block) :effect (= (colour-of ?b) red))
  (:action finish :parameters (?b - block)
    :precondition (= (colour-of ?b) red) :effect (done ?b)))
