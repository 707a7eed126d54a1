(define (domain sorting)
  (:types block colour)
  (:predicates (sorted ?b - block))
  (:functions (colour-of ?b - block) - colour)
  (:action look
    :parameters (?b - block)
    :observe (colour-of ?b))
  (:action sort
    :parameters (?b - block ?c - colour)
    :precondition (= (colour-of ?b) ?c)
    :effect (sorted ?b)))
